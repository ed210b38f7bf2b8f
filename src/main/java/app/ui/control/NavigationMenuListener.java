/*
 * Handles every entry of the navigation drawer, chosen by view id. Each click first clears the
 * pending red marker for users who are not new. It then opens a screen through
 * BaseActivity.navigateTo, toggles a stored setting, or makes an SDK call. Settings live in
 * PreferenceStore. Vibrate is also copied into SdkCache, and eye protection into the activity,
 * which is then recreated.
 */
package app.ui.control;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import app.analytics.PreferenceStore;

import com.android.client.AndroidSdk;
import com.android.common.SdkCache;
import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.BMIActivity;
import com.dornelor.calculator.activity.BaseActivity;
import com.dornelor.calculator.activity.DateActivity;
import com.dornelor.calculator.activity.FamilyActivity;
import com.dornelor.calculator.activity.HandwrittenActivity;
import com.dornelor.calculator.activity.MainActivity;
import com.dornelor.calculator.activity.UnitActivity;
import com.dornelor.calculator.activity.WorldTimeActivity;

public class NavigationMenuListener implements View.OnClickListener {
	public final BaseActivity activity;

	public NavigationMenuListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}


	@Override
	public void onClick(View v) {
		if (!activity.isNewUser()) {
			activity.findViewById(R.id.redb).setVisibility(View.INVISIBLE);
			BaseActivity.setPendingFlag(activity, false);
			// isPendingFlag is read right after it is set to false, so "Redflag" is always stored
			// as false.
			PreferenceStore.put(activity, "Redflag", BaseActivity.isPendingFlag(activity));
		}

		switch (v.getId()) {
			case R.id.navi_calculator:

				BaseActivity.navigateTo(activity, MainActivity.class);
				break;


			case R.id.navi_date_calculator: {
				BaseActivity.navigateTo(activity, DateActivity.class);

				break;
			}

			case R.id.navi_bmi: {
				BaseActivity.navigateTo(activity, BMIActivity.class);

				break;
			}

			case R.id.navi_unit_calculator: {
				BaseActivity.navigateTo(activity, UnitActivity.class);

				break;
			}

			case R.id.navi_world_time: {
				BaseActivity.navigateTo(activity, WorldTimeActivity.class);

				break;
			}

			case R.id.vip: {

				// The VIP entry only logs the stored purchase state and records an event; it opens
				// no screen.
				Log.e("buystatus", "vipbuystatus******      " + (Boolean) PreferenceStore.get(activity, "Buystatus", false));

				AndroidSdk.track("vip_sidebar");


				break;
			}


			case R.id.handwrite: {

				AndroidSdk.track("handwrite");

				boolean eyeProtect = (boolean) PreferenceStore.get(activity, "Eyeprotect", false);
				// If the separate handwriting package is not installed, the built-in screen opens;
				// if it is, that package's launch intent carries the eye-protect setting under
				// "them".
				if (!BaseActivity.isPackageInstalledVia(activity, activity, "com.dornelor.handwriting.calculator")) {
					BaseActivity.navigateTo(activity, HandwrittenActivity.class);

				} else {
					// Launch the installed handwriting app and pass the theme setting
					PackageManager packageManager = activity.getPackageManager();
					Intent intent = packageManager.getLaunchIntentForPackage("com.dornelor.handwriting.calculator");
					// A null launch intent means the click does nothing.
					if (intent != null) {
						intent.putExtra("them", eyeProtect);
						activity.startActivity(intent);

					}

				}

				break;
			}

			case R.id.googleplay: {

				BaseActivity.navigateTo(activity, FamilyActivity.class);

				break;
			}

			case R.id.navi_vibrate: {

				boolean vibrate = (boolean) PreferenceStore.get(activity, "Eyeshield_Model", false);

				// The new state is the inverse of the stored one, so the view, the preference and
				// the activity field all flip together.
				v.setSelected(!vibrate);

				PreferenceStore.put(activity, "Eyeshield_Model", !vibrate);
				// The unit keypad vibrates by vibrateEnabled, which loadVibrate reads from "VIBRATE".
				activity.vibrateEnabled = !vibrate;
				SdkCache.cache().saveObject("VIBRATE", activity.vibrateEnabled);

				break;
			}

			case R.id.eyeprotection: {

				AndroidSdk.track("theme");
				activity.eyeProtectEnabled = !activity.eyeProtectEnabled;
				v.setSelected(activity.eyeProtectEnabled);

				// The toggled value is saved both through callSaveEyeProtect and under
				// "Eyeprotect" before recreate() rebuilds the activity.
				BaseActivity.callSaveEyeProtect(activity);

				PreferenceStore.put(activity, "Eyeprotect", activity.eyeProtectEnabled);
				BaseActivity.interstitialShown = true;


				activity.recreate();


				break;
			}
			case R.id.eupolicy: {

				AndroidSdk.resetGDPR();


				break;
			}


			case R.id.feedback: {


				BaseActivity.callSendFeedback(activity);

				break;
			}
			case R.id.followus: {

				// Opens an external web page through a view intent built by createViewIntent.
				Intent intent = BaseActivity.createViewIntent(activity.getPackageManager(), "https://www.facebook.com/ExampleApp-100000000000000/");
				activity.startActivity(intent);

				break;
			}


		}
	}
}

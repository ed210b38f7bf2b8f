/*
 * Starts payment 1 through AndroidSdk, then sets the activity's buy status from the stored
 * "Buystatus" value, or false if none is stored; VipPaymentListener writes that value when a
 * payment ends.
 */
package app.ui.control;

import android.view.View;

import app.analytics.PreferenceStore;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.activity.VipActivity;

public class VipPayListener implements View.OnClickListener {
	public final VipActivity activity;

	public VipPayListener(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AndroidSdk.pay(1);


		VipActivity.setBuyStatus(activity, (boolean) PreferenceStore.get(activity, "Buystatus", false));
	}
}

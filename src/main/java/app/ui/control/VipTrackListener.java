/*
 * Records a "vip_main" event and starts VipActivity with request code 3000, so its result can be
 * told apart from other requests.
 */
package app.ui.control;

import android.content.Intent;
import android.view.View;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.activity.BaseActivity;
import com.dornelor.calculator.activity.VipActivity;

public class VipTrackListener implements View.OnClickListener {
	public final BaseActivity activity;

	public VipTrackListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void onClick(View v) {

		AndroidSdk.track("vip_main");
		activity.startActivityForResult(new Intent(activity, VipActivity.class), 3000);
	}
}

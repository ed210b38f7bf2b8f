package app.ui.control;

import android.view.View;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.activity.BaseActivity;

public class VipTrackListener implements View.OnClickListener {
	public final BaseActivity activity;

	public VipTrackListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void onClick(View v) {

		AndroidSdk.track("vip_main");
	}
}

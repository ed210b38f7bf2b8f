/*
 * Back button on the VIP screen that acts like the system back key by calling onBackPressed.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.VipActivity;

public class VipBackListener implements View.OnClickListener {
	public final VipActivity activity;

	public VipBackListener(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.onBackPressed();
	}
}

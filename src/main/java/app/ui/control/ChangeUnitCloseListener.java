/*
 * Close button handler for the unit picker that just finishes the activity, and sets no result of
 * its own here.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.ChangeUnitActivity;

public class ChangeUnitCloseListener implements View.OnClickListener {
	public final ChangeUnitActivity activity;

	public ChangeUnitCloseListener(ChangeUnitActivity changeUnitActivity) {
		this.activity = changeUnitActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

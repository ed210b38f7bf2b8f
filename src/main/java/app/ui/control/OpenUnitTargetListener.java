/*
 * Opens ChangeUnitToActivity for the target unit, with its code under "id" and request code 2000.
 */
package app.ui.control;

import android.content.Intent;
import android.view.View;

import app.analytics.PreferenceStore;

import com.dornelor.calculator.activity.ChangeUnitToActivity;
import com.dornelor.calculator.activity.UnitActivity;

public class OpenUnitTargetListener implements View.OnClickListener {
	public final UnitActivity activity;

	public OpenUnitTargetListener(UnitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The target's group id is stored under "classid" first, so it is already saved when the
		// picker starts.
		PreferenceStore.put(activity, "classid", UnitActivity.getUnitTo(activity).groupId);

		final int id = UnitActivity.getUnitTo(activity).unit.getCode();
		activity.startActivityForResult(new Intent(activity, ChangeUnitToActivity.class)
				.putExtra("id", id), 2000);

	}
}

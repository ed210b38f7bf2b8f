/*
 * Opens ChangeUnitActivity for the source unit and passes its current unit code under "id".
 * Request code 1000 tells this result apart from the target picker's 2000.
 */
package app.ui.control;

import android.content.Intent;
import android.view.View;

import com.dornelor.calculator.activity.ChangeUnitActivity;
import com.dornelor.calculator.activity.UnitActivity;

public class OpenUnitChangeListener implements View.OnClickListener {
	public final UnitActivity activity;

	public OpenUnitChangeListener(UnitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		final int id = UnitActivity.getUnitFrom(activity).unit.getCode();
		activity.startActivityForResult(new Intent(activity, ChangeUnitActivity.class)
				.putExtra("id", id), 1000);
	}
}

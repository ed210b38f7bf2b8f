/*
 * Mirror of FemaleSelectListener for male: only when isFemale is set does it clear it, select this
 * view, deselect the female button, apply the male bands and recalculate.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.BMIActivity;

public class MaleSelectListener implements View.OnClickListener {
	public final BMIActivity activity;

	public MaleSelectListener(BMIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isFemale) {
			activity.isFemale = false;
			v.setSelected(true);
			activity.findViewById(R.id.female).setSelected(false);
			BMIActivity.applyMaleBands(activity);
			activity.calculateBmi();
		}
	}
}

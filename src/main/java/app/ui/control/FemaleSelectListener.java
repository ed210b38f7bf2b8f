/*
 * Selects female on the BMI screen: it sets the activity's isFemale flag, swaps the selected state
 * of the two buttons, applies the female bands and recalculates.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.BMIActivity;

public class FemaleSelectListener implements View.OnClickListener {
	public final BMIActivity activity;

	public FemaleSelectListener(BMIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tapping while female is already selected does nothing.
		if (!activity.isFemale) {
			activity.isFemale = true;
			v.setSelected(true);
			activity.findViewById(R.id.male).setSelected(false);
			BMIActivity.applyFemaleBands(activity);
			activity.calculateBmi();
		}
	}
}

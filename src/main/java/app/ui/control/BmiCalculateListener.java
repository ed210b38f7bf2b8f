/*
 * Click handler for the BMI screen that clears its inputs by handing the work to the activity's
 * resetInputs.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.BMIActivity;

public class BmiCalculateListener implements View.OnClickListener {
	public final BMIActivity activity;

	public BmiCalculateListener(BMIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetInputs();
	}
}

/*
 * Text watcher that recalculates BMI as the user types; only onTextChanged acts, and the other two
 * callbacks are empty.
 */
package app.ui.control;

import android.text.Editable;
import android.text.TextWatcher;

import com.dornelor.calculator.activity.BMIActivity;

public class BmiTextWatcher implements TextWatcher {
	public final BMIActivity activity;

	public BmiTextWatcher(BMIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skipped when the new text is empty, so clearing a field starts no calculation.
		if (s.length() > 0)
			activity.calculateBmi();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}

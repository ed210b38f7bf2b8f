/*
 * Keypad for the unit converter that edits the source value text and starts conversion. Digits are
 * appended, the decimal key adds one point, delete drops the last character, and AC and swap hand
 * off to UnitActivity.
 */
package app.ui.control;

import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.UnitActivity;

public class UnitKeypadListener implements View.OnClickListener {
	public final UnitActivity activity;

	public UnitKeypadListener(UnitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.vibrateEnabled) {
			// These flags make the haptic pulse play whatever the system and view haptic settings
			// are, so only vibrateEnabled decides.
			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}


		switch (v.getId()) {
			case R.id.ac:
				UnitActivity.clearInputOf(activity);
				break;


			case R.id.iv_switch:
				UnitActivity.setUnitsOf(activity, UnitActivity.getUnitTo(activity), UnitActivity.getUnitFrom(activity));
				break;


			case R.id.iv_delete: {
				CharSequence seq = UnitActivity.getFromValueView(activity).getText();
				seq = seq.subSequence(0, seq.length() - 1);

				// Deleting the last character leaves "0" rather than empty text.
				if (seq.length() == 0) {
					seq = "0";
				}

				UnitActivity.getFromValueView(activity).setText(seq);

				UnitActivity.convertInputOf(activity);
				break;
			}

			case R.id.iv_dian: {
				CharSequence seq = UnitActivity.getFromValueView(activity).getText();
				// A point is added only once and only while the text is under 15 characters; no
				// conversion runs for this key.
				if (seq.length() < 15 && !seq.toString().contains(".")) {
					UnitActivity.getFromValueView(activity).setText(seq + ".");
				}
				break;
			}

			default: {

				CharSequence seq = UnitActivity.getFromValueView(activity).getText();
				// A lone "0" is replaced by the pressed digit, so pressing 5 gives "5", not "05".
				if (seq.length() == 1 && seq.charAt(0) == '0') {
					seq = "";
				}
				if (seq.length() < 15) {
					// Font size depends on the length before the digit is appended: with nine or
					// more characters already present, the smaller size of 45 design units is
					// used.
					if (seq.length() > 8) {
						UnitActivity.getFromValueView(activity).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleHeightFloat(45));
					} else {
						UnitActivity.getFromValueView(activity).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleHeightFloat(72));
					}
					UnitActivity.getFromValueView(activity).setText(seq.toString() + ((TextView) v).getText());
					UnitActivity.convertInputOf(activity);
				}
				break;
			}


		}
	}
}

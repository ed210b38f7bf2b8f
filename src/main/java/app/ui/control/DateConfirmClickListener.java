/*
 * Confirm handler for a three-wheel date dialog. It dismisses the dialog, then writes the selected
 * wheel positions as text into DateActivity's start or end date fields, depending on mode.
 */
package app.ui.control;

import android.app.AlertDialog;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.dornelor.calculator.activity.DateActivity;

public class DateConfirmClickListener implements View.OnClickListener {

    public final DateActivity activity;
    public final AlertDialog dialog;
    public final String mode;
    public final WheelView yearWheel;
    public final WheelView monthWheel;
    public final WheelView dayWheel;
    
    public DateConfirmClickListener(DateActivity activity, AlertDialog dialog, String mode, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Only the exact string "1" selects the start fields. Any other mode writes the end
        // fields.
        if (mode.equals("1")) {
            // Wheel indexes start at zero, so year index 100 becomes "2000", month index 0 becomes
            // "1" and day index 30 becomes "31". Concatenating with "" turns each int into text.
            DateActivity.getYearStart(activity).setText("" + (yearWheel.getCurrentItem() + 1900));
            DateActivity.getMonthStart(activity).setText("" + (monthWheel.getCurrentItem() + 1));
            DateActivity.getDayStart(activity).setText("" + (dayWheel.getCurrentItem() + 1));
        } else {
            // The end fields use the same offsets as the start fields: 1900 is added to the year
            // and 1 to the month and the day.
            DateActivity.getYearEnd(activity).setText("" + (yearWheel.getCurrentItem() + 1900));
            DateActivity.getMonthEnd(activity).setText("" + (monthWheel.getCurrentItem() + 1));
            DateActivity.getDayEnd(activity).setText("" + (dayWheel.getCurrentItem() + 1));
        }
    }
    
}

/*
 * Passes the key "day" to DateActivity.selectField on each click, the counterpart of the "end_day"
 * key used by the end-day button.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.DateActivity;

public class DayButtonListener implements View.OnClickListener {
    public final DateActivity activity;

    public DayButtonListener(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DateActivity.selectField(activity, "day");
    }
}

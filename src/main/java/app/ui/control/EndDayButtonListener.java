/*
 * Passes the key "end_day" to DateActivity.selectField when clicked, the end-date counterpart of
 * the "day" key.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.DateActivity;

public class EndDayButtonListener implements View.OnClickListener {
    public final DateActivity activity;

    public EndDayButtonListener(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DateActivity.selectField(activity, "end_day");
    }
}

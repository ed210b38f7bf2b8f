/*
 * Passes the key "end_year" to DateActivity.selectField when its button is clicked, for the end
 * date.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.DateActivity;

public class EndYearButtonListener implements View.OnClickListener {
    public final DateActivity activity;

    public EndYearButtonListener(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DateActivity.selectField(activity, "end_year");
    }
}

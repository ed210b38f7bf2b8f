/*
 * Passes the key "end_muth" to DateActivity.selectField on each click; the spelling must match
 * what selectField expects.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.DateActivity;

public class EndMonthButtonListener implements View.OnClickListener {
    public final DateActivity activity;

    public EndMonthButtonListener(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DateActivity.selectField(activity, "end_muth");
    }
}

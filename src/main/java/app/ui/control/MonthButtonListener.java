package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.DateActivity;

/**
 * Selects the start month field; the key "muth" is passed to selectField in exactly this spelling.
 */
public class MonthButtonListener implements View.OnClickListener {
    public final DateActivity activity;

    public MonthButtonListener(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DateActivity.selectField(activity, "muth");
    }
}

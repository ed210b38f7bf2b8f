/*
 * Counts the days between a start date and an end date. Each date is typed into three text fields
 * of DateActivity. The six values go to daysBetween as start year, month and day, then end year,
 * month and day. The count is written into the result text, and the result layout is shown.
 */
package app.ui.control;

import android.view.View;
import android.widget.TextView;

import com.dornelor.calculator.activity.DateActivity;

public class CalculateDateListener implements View.OnClickListener {
    public final DateActivity activity;

    public CalculateDateListener(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView resultText = DateActivity.getResultText(activity);
        DateActivity dateActivity = this.activity;
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric field. The
        // count is then never written and the next step is skipped.
        resultText.setText("" + dateActivity.daysBetween(
                Integer.parseInt(DateActivity.getYearStart(dateActivity).getText().toString()),
                Integer.parseInt(DateActivity.getMonthStart(this.activity).getText().toString()),
                Integer.parseInt(DateActivity.getDayStart(this.activity).getText().toString()),
                Integer.parseInt(DateActivity.getYearEnd(this.activity).getText().toString()),
                Integer.parseInt(DateActivity.getMonthEnd(this.activity).getText().toString()),
                Integer.parseInt(DateActivity.getDayEnd(this.activity).getText().toString())
        ));
        // Reached only when all six fields parse.
        DateActivity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
    }
}

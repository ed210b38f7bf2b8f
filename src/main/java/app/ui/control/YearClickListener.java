/*
 * Click handler that calls DateActivity.selectField with the literal "year", so that string has to
 * match the selector selectField handles.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.DateActivity;

public class YearClickListener implements View.OnClickListener {
    
    public final DateActivity activity;
    
    public YearClickListener(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DateActivity.selectField(activity, "year");
    }
    
}

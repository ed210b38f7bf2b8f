/*
 * Click handler that finishes ChangeUnitToActivity. No result is set from here, so the activity
 * closes with whatever result it already had.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.ChangeUnitToActivity;

public class CloseClickListener implements View.OnClickListener {
    
    public final ChangeUnitToActivity activity;

    public CloseClickListener(ChangeUnitToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
    
}

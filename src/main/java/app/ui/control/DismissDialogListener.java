/*
 * Dismisses the dialog held by MainActivity when the attached view is clicked; the activity itself
 * stays open.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.MainActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getDialog(activity).dismiss();
    }
}

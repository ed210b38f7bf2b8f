/*
 * On a click, finishes MainActivity first and then dismisses the dialog returned by
 * MainActivity.getDialog.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.MainActivity;

public class CloseActivityListener implements View.OnClickListener {
    public final MainActivity activity;

    public CloseActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        MainActivity.getDialog(activity).dismiss();
    }
}

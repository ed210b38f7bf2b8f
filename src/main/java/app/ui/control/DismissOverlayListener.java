/*
 * On a click, closes only the dialog returned by MainActivity.getDialog; MainActivity is not
 * finished here.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.MainActivity;

public class DismissOverlayListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissOverlayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.getDialog(activity).dismiss();
    }
}

/*
 * Dismisses MainActivity's current dialog on each click, without finishing the activity or
 * recording anything.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.MainActivity;

public class DismissPopupListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissPopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.getDialog(activity).dismiss();
    }
}

/*
 * Closes the add-time screen on a click by finishing AddtimeActivity. This listener sets no
 * result, so no city is returned.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.AddtimeActivity;

public class CloseAddtimeListener implements View.OnClickListener {
    public final AddtimeActivity activity;

    public CloseAddtimeListener(AddtimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

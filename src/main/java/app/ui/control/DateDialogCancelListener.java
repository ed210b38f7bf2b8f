/*
 * Cancel handler for a DateActivity dialog. It only dismisses the AlertDialog it was built with
 * and leaves every date field as it was.
 */
package app.ui.control;

import android.app.AlertDialog;
import android.view.View;

import com.dornelor.calculator.activity.DateActivity;

public class DateDialogCancelListener implements View.OnClickListener {
    
    public final DateActivity activity;
    public final AlertDialog dialog;

    public DateDialogCancelListener(DateActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
    
}

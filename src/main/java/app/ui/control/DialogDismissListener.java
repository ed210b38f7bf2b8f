/*
 * Dismisses the given dialog on click; unlike cancel(), dismiss() does not call the dialog's
 * cancel listener. The activity is only stored.
 */
package app.ui.control;

import android.app.AlertDialog;
import android.view.View;

import com.dornelor.calculator.activity.BaseActivity;

public class DialogDismissListener implements View.OnClickListener {

	public final BaseActivity activity;
	public final AlertDialog dialog;

	public DialogDismissListener(BaseActivity activity, AlertDialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Click handler that dismisses the given dialog; it stores the activity next to the dialog, but
 * onClick reads only the dialog.
 */
package app.ui.control;

import android.app.AlertDialog;
import android.view.View;

import com.dornelor.calculator.activity.BaseActivity;

public class CommonDialogDismissListener implements View.OnClickListener {

	public final BaseActivity activity;
	public final AlertDialog dialog;

	public CommonDialogDismissListener(BaseActivity baseActivity, AlertDialog dialog) {

		this.activity = baseActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * No button of the delete-city dialog; it cancels rather than dismisses, so any cancel listener
 * set on the dialog also runs.
 */
package app.ui.control;

import android.app.AlertDialog;
import android.view.View;

public class DialogCancelListener implements View.OnClickListener {
	public final AlertDialog dialog;
	public final CityLongClickListener listener;

	public DialogCancelListener(CityLongClickListener cityLongClickListener, AlertDialog dialog) {
		this.listener = cityLongClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}

/*
 * Confirm button of the delete-city dialog, which removes the city at the position given when the
 * listener was made and then saves the list.
 */
package app.ui.control;

import android.app.AlertDialog;
import android.view.View;
import android.widget.BaseAdapter;

import com.dornelor.calculator.activity.WorldTimeActivity;

public class CityDeleteListener implements View.OnClickListener {
	public final int position;
	public final AlertDialog dialog;
	public final CityLongClickListener listener;

	public CityDeleteListener(CityLongClickListener cityLongClickListener, AlertDialog dialog, int position) {
		this.listener = cityLongClickListener;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Takes the activity lock that WorldTimeUpdateTask also holds while refreshing, so
		// removal, adapter refresh and save never run at the same time as a refresh.
		synchronized (WorldTimeActivity.getLock(listener.activity)) {
			dialog.dismiss();
			WorldTimeActivity.getCities(listener.activity).remove(position);
			((BaseAdapter) WorldTimeActivity.getCityList(listener.activity).getAdapter()).notifyDataSetChanged();
			WorldTimeActivity.saveCitiesOf(listener.activity);
		}
	}
}

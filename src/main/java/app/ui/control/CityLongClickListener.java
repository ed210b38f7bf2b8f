/*
 * Long-press handler for the world-time city list that builds a dialog asking to confirm deletion
 * of the pressed city. The Yes, No and close buttons each get a listener holding this object and
 * the dialog. Only Yes removes anything, and it is given the same list position.
 */
package app.ui.control;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.model.CityTime;

import com.android.common.SdkEnv;
import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.WorldTimeActivity;

public class CityLongClickListener implements AdapterView.OnItemLongClickListener {
	public final WorldTimeActivity activity;

	public CityLongClickListener(WorldTimeActivity worldTimeActivity) {
		this.activity = worldTimeActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

		final View v = activity.getLayoutInflater().inflate(R.layout.dialog_delete_city, null, false);

		// Scales the inflated dialog layout to the screen before it is shown.
		ScreenAdapter.adaptView(v);

		CityTime city = WorldTimeActivity.getCities(activity).get(position);
		// The default city cannot be deleted
		if (city.cityName.equals("Shanghai")) {
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
		((TextView) v.findViewById(R.id.msg)).setText(activity.getResources().getString(R.string.delete_city, city.cityName));

		final AlertDialog dialog = SdkEnv.showCommonDialog(activity, v);


		v.findViewById(R.id.close).setOnClickListener(new DialogCloseListener(this, dialog));

		v.findViewById(R.id.no).setOnClickListener(new DialogCancelListener(this, dialog));

		v.findViewById(R.id.yes).setOnClickListener(new CityDeleteListener(this, dialog, position));

		return true;
	}
}

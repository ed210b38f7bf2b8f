/*
 * Item click handler for the unit list: tapping a unit row returns its code under "unitData" with
 * result code 1010 and finishes the picker.
 */
package app.ui.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.UnitListItem;

import com.dornelor.calculator.activity.ChangeUnitActivity;

public class UnitSelectListener implements AdapterView.OnItemClickListener {
	public final ChangeUnitActivity activity;

	public UnitSelectListener(ChangeUnitActivity changeUnitActivity) {
		this.activity = changeUnitActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UnitListItem item = (UnitListItem) parent.getAdapter().getItem(position);
		// Header rows are ignored, so tapping one leaves the picker open.
		if (!item.header) {
			Intent intent = new Intent();
			intent.putExtra("unitData", item.unit.getCode());
			activity.setResult(1010, intent);
			activity.finish();
		}
	}
}

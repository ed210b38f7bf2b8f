/*
 * Handles taps in ChangeUnitToActivity's unit list. A tapped unit is returned as the activity
 * result and the activity closes, while a tapped group header is ignored.
 */
package app.ui.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dornelor.calculator.activity.ChangeUnitToActivity;

import app.model.UnitListItem;

public class UnitItemClickListener implements AdapterView.OnItemClickListener {
    
    public final ChangeUnitToActivity activity;
    
    public UnitItemClickListener(ChangeUnitToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        UnitListItem item = (UnitListItem) adapterView.getAdapter().getItem(position);
        // Header rows have no unit, so this check keeps item.unit from being read when it is null.
        if (!item.header) {
            Intent intent = new Intent();
            intent.putExtra("unitData", item.unit.getCode());
            // The caller gets result code 1010, with the unit's int code stored under "unitData".
            activity.setResult(1010, intent);
            activity.finish();
        }
    }
    
}

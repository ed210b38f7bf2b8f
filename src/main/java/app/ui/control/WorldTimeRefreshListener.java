/*
 * Refresher for WorldTimeActivity: refresh gets the activity's city list view and calls
 * notifyDataSetChanged on its adapter, so the rows are rebuilt from current data.
 */
package app.ui.control;

import android.widget.BaseAdapter;

import com.dornelor.calculator.activity.WorldTimeActivity;

public class WorldTimeRefreshListener implements WorldTimeActivity.Refresher {
    
    public final WorldTimeActivity activity;
    
    public WorldTimeRefreshListener(WorldTimeActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast requires the list's adapter to be a BaseAdapter.
     */
    @Override
    public void refresh() {
        ((BaseAdapter) WorldTimeActivity.getCityList(activity).getAdapter()).notifyDataSetChanged();
    }
}

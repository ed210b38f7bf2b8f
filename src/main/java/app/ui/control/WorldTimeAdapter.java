/*
 * Fills WorldTimeActivity's city list from the activity's own cities list. getCount and getView
 * both read that list, so it must be up to date before the list redraws. For each visible row, the
 * row's TextViews and frame are passed to the activity's setters and then read back through its
 * getters to set their text.
 */
package app.ui.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.WorldTimeActivity;

import app.model.CityTime;

/**
 * Binds one row per saved city for WorldTimeActivity's list. Items and ids are plain positions,
 * not CityTime objects.
 */
public class WorldTimeAdapter extends BaseAdapter {
    public final WorldTimeActivity activity;
    
    public WorldTimeAdapter(WorldTimeActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // One row per city, plus one extra row that stays invisible
        return WorldTimeActivity.getCities(activity).size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a newly inflated row goes through ScreenAdapter.adaptView. A recycled row is reused
        // as it is, so the adjustment is applied once per view.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.city_it_added, viewGroup,false);
            ScreenAdapter.adaptView(view);
        }
        // Set visibility
        if (i >= WorldTimeActivity.getCities(activity).size()) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            CityTime info = WorldTimeActivity.getCities(activity).get(i);

            // The city name goes to R.id.city, timeText to R.id.country, dateText to R.id.date and
            // gmtText to R.id.time.
            WorldTimeActivity.setTitleText(activity, ((TextView) view.findViewById(R.id.city)));
            WorldTimeActivity.getTitleText(activity).setText(info.cityName);
            WorldTimeActivity.setTimeText(activity, ((TextView) view.findViewById(R.id.country)));
            WorldTimeActivity.getTimeText(activity).setText(info.timeText);
            WorldTimeActivity.setDateText(activity, ((TextView) view.findViewById(R.id.date)));
            WorldTimeActivity.getDateText(activity).setText(info.dateText);
            WorldTimeActivity.setZoneText(activity, ((TextView) view.findViewById(R.id.time)));
            WorldTimeActivity.getZoneText(activity).setText(info.gmtText);
            WorldTimeActivity.setContentFrame(activity, (FrameLayout) view.findViewById(R.id.city_add));
        }

        return view;
    }
    
}

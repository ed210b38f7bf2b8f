/*
 * Returns the tapped city to whoever opened the add-time screen. The CityTime at the tapped
 * position goes into an intent under "item", is set as the result with code 1010, and then the
 * activity closes.
 */
package app.ui.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.CityTime;

import com.dornelor.calculator.activity.AddtimeActivity;

public class AddtimeItemClickListener implements AdapterView.OnItemClickListener {

    public final AddtimeActivity activity;
    public final AddtimeActivity.CityAdapter adapter;

    public AddtimeItemClickListener(AddtimeActivity activity, AddtimeActivity.CityAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the adapter to hold CityTime items.
                CityTime item = (CityTime) this.adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("item", item);
                // setResult has to come before finish, or the caller does not receive the result.
                activity.setResult(1010, intent);
                activity.finish();
    }
}

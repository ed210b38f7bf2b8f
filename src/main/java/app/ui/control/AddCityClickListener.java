/*
 * Click handler on WorldTimeActivity that opens AddtimeActivity with request code 1000. The
 * outcome comes back to WorldTimeActivity's onActivityResult under that same code.
 */
package app.ui.control;

import android.content.Intent;
import android.view.View;

import com.dornelor.calculator.activity.AddtimeActivity;
import com.dornelor.calculator.activity.WorldTimeActivity;

public class AddCityClickListener implements View.OnClickListener {
    
    public final WorldTimeActivity activity;
    
    public AddCityClickListener(WorldTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, AddtimeActivity.class), 1000);
    }
    
}

/*
 * Tracks a "refuse" event and closes the rating dialog. Unlike RatingRefuseListener, it does not
 * save the "isHasComment" preference.
 */
package app.ui.control;

import android.view.View;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.activity.MainActivity;

public class RatingRefuseDismissListener implements View.OnClickListener {
    public final MainActivity activity;

    public RatingRefuseDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AndroidSdk.track("refuse");
        MainActivity.getDialog(activity).dismiss();
    }
}

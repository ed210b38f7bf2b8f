/*
 * Tracks a "refuse" event, then saves "isHasComment" as true with a synchronous commit, then
 * closes the rating dialog. The like and dislike listeners write the same preference.
 */
package app.ui.control;

import android.view.View;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.activity.MainActivity;

public class RatingRefuseListener implements View.OnClickListener {
    public final MainActivity activity;

    public RatingRefuseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AndroidSdk.track("refuse");
        MainActivity.getPrefs(activity).edit().putBoolean("isHasComment", true).commit();
        MainActivity.getDialog(activity).dismiss();
    }
}

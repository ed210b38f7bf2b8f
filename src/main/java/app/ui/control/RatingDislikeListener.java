/*
 * Handles the dislike choice in the rating dialog. It saves "isHasComment" as true, calls
 * AndroidSdk.rateUs, tracks a "dislike" event and dismisses the dialog.
 */
package app.ui.control;

import android.view.View;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.activity.MainActivity;

public class RatingDislikeListener implements View.OnClickListener {
    public final MainActivity activity;

    public RatingDislikeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // commit writes synchronously, so the flag is stored before rateUs runs.
        MainActivity.getPrefs(activity).edit().putBoolean("isHasComment", true).commit();
        AndroidSdk.rateUs();
        AndroidSdk.track("dislike");
        MainActivity.getDialog(activity).dismiss();
    }
}

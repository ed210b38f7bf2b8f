/*
 * Moves from the loading screen to MainActivity: it starts MainActivity, applies a slide
 * transition, finishes the loading screen so back does not return to it, and logs a "full_loading"
 * event.
 */
package app.ui.control;

import android.content.Intent;

import app.analytics.EventTracker;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.LoadingActivity;
import com.dornelor.calculator.activity.MainActivity;

public class LoadingToMainRunnable implements Runnable {
    public final LoadingActivity activity;

    public LoadingToMainRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to that switch.
        activity.overridePendingTransition(R.anim.security_slide_in_left, R.anim.security_slide_right);
        activity.finish();


        EventTracker.logEvent("full_loading", activity.getApplicationContext());
    }
}

/*
 * Keeps the world-time activity. On each tick broadcast it runs a new WorldTimeUpdateTask
 * synchronously, passing itself, which gives the task the activity field.
 */
package app.ui.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornelor.calculator.activity.WorldTimeActivity;

/**
 * Receives ACTION_TIME_TICK each minute and refreshes the world-time screen's clocks.
 */
public class TimeTickReceiver extends BroadcastReceiver {
    public final WorldTimeActivity activity;

    public TimeTickReceiver(WorldTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            new WorldTimeUpdateTask(this).run();
        }
    }
}

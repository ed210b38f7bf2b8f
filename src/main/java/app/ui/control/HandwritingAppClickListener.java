/*
 * Passes a fixed package name to HandwrittenActivity.openStoreLink on every click; the clicked
 * view does not change which package is used.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.HandwrittenActivity;

public class HandwritingAppClickListener implements View.OnClickListener {
    public final HandwrittenActivity activity;

    public HandwritingAppClickListener(HandwrittenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HandwrittenActivity.openStoreLink(activity, "com.dornelor.handwriting.calculator");
    }
}

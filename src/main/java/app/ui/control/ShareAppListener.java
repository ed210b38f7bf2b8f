/*
 * On a click, opens the store listing for this app's own package name through
 * StoreLauncher.openStoreListing, then dismisses MainActivity's dialog.
 */
package app.ui.control;

import android.view.View;

import app.analytics.StoreLauncher;

import com.dornelor.calculator.activity.MainActivity;

public class ShareAppListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StoreLauncher.openStoreListing(activity, activity.getPackageName());
        MainActivity.getDialog(activity).dismiss();
    }
}

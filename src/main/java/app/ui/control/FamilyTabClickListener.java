/*
 * On a click, calls launchApp on the owning FamilyAdapter's activity with the app name stored when
 * this listener was built.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.FamilyActivity;

public class FamilyTabClickListener implements View.OnClickListener {
    public final FamilyActivity.FamilyAdapter owner;
    public final String appName;

    public FamilyTabClickListener(FamilyActivity.FamilyAdapter owner, String appName) {
        this.owner = owner;
        this.appName = appName;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.launchApp(this.appName);
    }
}

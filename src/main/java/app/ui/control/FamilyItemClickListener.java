/*
 * Launches an app on each click by passing the value fixed at construction to launchApp on the
 * owning FamilyAdapter's activity.
 */
package app.ui.control;

import android.view.View;

import com.dornelor.calculator.activity.FamilyActivity;

public class FamilyItemClickListener implements View.OnClickListener {
    public final FamilyActivity.FamilyAdapter owner;
    public final String value;

    public FamilyItemClickListener(FamilyActivity.FamilyAdapter owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        owner.activity.launchApp(value);
    }
}

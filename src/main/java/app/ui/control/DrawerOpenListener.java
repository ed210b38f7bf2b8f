/*
 * Opens the navigation drawer from the start edge; for a new user it also clears the new-user
 * state and hides the red marker view.
 */
package app.ui.control;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.BaseActivity;

public class DrawerOpenListener implements View.OnClickListener {

	public final BaseActivity activity;
	public final DrawerLayout drawerLayout;

	public DrawerOpenListener(BaseActivity baseActivity, DrawerLayout drawerLayout) {
		this.activity = baseActivity;
		this.drawerLayout = drawerLayout;
	}

	@Override
	public void onClick(View v) {
		drawerLayout.openDrawer(Gravity.START);

		// The marker is hidden only in the same step that marks the user as not new.
		if (activity.isNewUser()) {
			activity.markNotNewUser();
			activity.findViewById(R.id.red).setVisibility(View.GONE);
		}
	}
}

/*
 * Builds the toolbar's drawer toggle through ActionBarDrawerToggle, which links the toolbar's
 * navigation button to the drawer and uses the two string ids as the open and close descriptions;
 * the BaseActivity passed in is kept in owner.
 */
package app.calc.core.base.control;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.dornelor.calculator.activity.BaseActivity;

/**
 * The drawer toggle of a drawer screen's toolbar.
 */
public class DrawerToggle extends ActionBarDrawerToggle {
    public final BaseActivity owner;

    public DrawerToggle(BaseActivity owner, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDescription, int closeDescription) {
        super(activity, drawerLayout, toolbar, openDescription, closeDescription);
        this.owner = owner;
    }
}

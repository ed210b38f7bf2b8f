/*
 * Robolectric tests for the navigation drawer shared by the BaseActivity screens: opening it from
 * the toolbar icon, items that start another screen and finish the current one, the red dots shown
 * to new users, and the vibration, eye protection, policy, feedback and follow-us items. start
 * sets ScreenAdapter's design size before setup so it is in place before onCreate runs. settle
 * advances the looper and calls computeScroll itself to let the drawer's slide finish. Remote
 * config comes from the sdk.remote.config system property, which is cleared after every test.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import app.analytics.PreferenceStore;
import app.ui.control.ScreenAdapter;

import com.dornelor.calculator.activity.*;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @After
    public void clearConfig() {
        // System properties are JVM-wide, so a value left set here would reach later tests.
        System.clearProperty("sdk.remote.config");
    }

    static <T extends BaseActivity> ActivityController<T> start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        // controller.get() returns the activity before any lifecycle call, so the design size is
        // applied before setup() runs onCreate.
        ScreenAdapter.setDesignSize(controller.get(), 1080, 1920);
        return controller.setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide finish: the frames that would run computeScroll. */
    static void settle(DrawerLayout drawer) {
        // The second of looper time lets scheduled frames run; computeScroll is then called by
        // hand, and idle runs whatever it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    static boolean logged(String message) {
        // Checks only messages logged under the "SdkStandIn" tag and needs an exact match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkStandIn")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void toolbarIconOpensTheDrawerAndItemsOpenTheirScreens() {
        DateActivity date = start(DateActivity.class).get();
        DrawerLayout drawer = date.findViewById(R.id.drawer_layout);
        date.findViewById(R.id.navi_icon).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        int[] items = {R.id.navi_calculator, R.id.navi_date_calculator, R.id.navi_bmi, R.id.navi_unit_calculator,
                R.id.navi_world_time, R.id.googleplay, R.id.handwrite};
        Class<?>[] screens = {MainActivity.class, DateActivity.class, BMIActivity.class, UnitActivity.class,
                WorldTimeActivity.class, FamilyActivity.class, HandwrittenActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each item is clicked on DateActivity except the date item, which is clicked on
            // BMIActivity, because on its own screen it only closes the drawer.
            Class<? extends BaseActivity> source = screens[i] == DateActivity.class ? BMIActivity.class : DateActivity.class;
            BaseActivity from = start(source).get();
            from.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
            // Going to another screen also finishes the one it was started from.
            assertTrue(from.isFinishing());
        }
    }

    @Test
    public void pickingTheCurrentScreenOnlyClosesTheDrawerAndAnInstalledHandwritingAppHidesThePromo() {
        DateActivity date = start(DateActivity.class).get();
        DrawerLayout drawer = date.findViewById(R.id.drawer_layout);
        date.findViewById(R.id.navi_icon).performClick();
        settle(drawer);
        date.findViewById(R.id.navi_date_calculator).performClick();
        settle(drawer);
        // Picking the current screen closes the drawer without starting or finishing anything.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(date.isFinishing());
        assertNull(shadowOf(date).getNextStartedActivity());

        PackageInfo handwriting = new PackageInfo();
        handwriting.packageName = "com.dornelor.handwriting.calculator";
        shadowOf(date.getPackageManager()).installPackage(handwriting);
        // With the handwriting package installed, its item starts nothing and leaves the screen
        // open.
        date.findViewById(R.id.handwrite).performClick();
        assertNull(shadowOf(date).getNextStartedActivity());
        assertFalse(date.isFinishing());
    }

    @Test
    public void newUserDotClearsOnFirstOpenAndRedDotOnTheFirstItemAfterIt() {
        DateActivity date = start(DateActivity.class).get();
        assertEquals(View.VISIBLE, date.findViewById(R.id.red).getVisibility());
        assertEquals(View.VISIBLE, date.findViewById(R.id.redb).getVisibility());
        // The policy item stays hidden when the remote config has no gdpr flag.
        assertEquals(View.GONE, date.findViewById(R.id.eupolicy).getVisibility());
        // Still a new user: an item leaves the red dot.
        date.findViewById(R.id.navi_vibrate).performClick();
        assertEquals(View.VISIBLE, date.findViewById(R.id.redb).getVisibility());
        assertTrue((Boolean) PreferenceStore.get(date, "Redflag", true));

        date.findViewById(R.id.navi_icon).performClick();
        // Opening the drawer clears the first dot, and the next item tap hides the second.
        assertEquals(View.GONE, date.findViewById(R.id.red).getVisibility());
        date.findViewById(R.id.navi_vibrate).performClick();
        assertEquals(View.INVISIBLE, date.findViewById(R.id.redb).getVisibility());

        BMIActivity later = start(BMIActivity.class).get();
        // Both dots stay cleared on a newly started screen, so the state is kept beyond this
        // activity.
        assertEquals(View.GONE, later.findViewById(R.id.red).getVisibility());
        assertEquals(View.INVISIBLE, later.findViewById(R.id.redb).getVisibility());
    }

    @Test
    public void vibrateEyeProtectionPolicyFeedbackAndFollowUs() {
        // The gdpr flag is what makes the policy item visible below.
        System.setProperty("sdk.remote.config", "{\"gdpr\":true}");
        ActivityController<DateActivity> controller = start(DateActivity.class);
        DateActivity date = controller.get();

        View vibrate = date.findViewById(R.id.navi_vibrate);
        vibrate.performClick();
        assertTrue(vibrate.isSelected());
        // The vibrate item stores its state under "Eyeshield_Model", and a newly started screen
        // reads it into vibrateEnabled.
        assertTrue((Boolean) PreferenceStore.get(date, "Eyeshield_Model", false));
        assertTrue(start(UnitActivity.class).get().vibrateEnabled);

        assertEquals(View.VISIBLE, date.findViewById(R.id.eupolicy).getVisibility());
        date.findViewById(R.id.eupolicy).performClick();
        // The policy click is checked only through its log line.
        assertTrue(logged("resetGDPR"));

        date.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(date).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject must hold both the app name and the version name in brackets, "(1.0)".
        assertTrue(subject, subject.contains(date.getString(R.string.app_name)) && subject.contains("(1.0)"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device =" + Build.MODEL));
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // second feedback tap shows feedback_err; it is switched off again right after.
        shadowOf(date.getApplication()).checkActivities(true);
        date.findViewById(R.id.feedback).performClick();
        assertEquals(date.getString(R.string.feedback_err), ShadowToast.getTextOfLatestToast());
        shadowOf(date.getApplication()).checkActivities(false);

        date.findViewById(R.id.followus).performClick();
        Intent page = shadowOf(date).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());

        assertEquals(R.style.theme_day, (int) shadowOf(date).callGetThemeResId());
        // Toggling eye protection recreates the activity, so after idle the controller holds a new
        // instance with the night theme.
        date.findViewById(R.id.eyeprotection).performClick();
        idle();
        DateActivity night = controller.get();
        assertNotSame(date, night);
        assertEquals(R.style.theme_night, (int) shadowOf(night).callGetThemeResId());
        assertTrue(night.findViewById(R.id.eyeprotection).isSelected());
        // The night theme also applies to a newly started screen, and a second toggle restores the
        // day theme.
        assertEquals(R.style.theme_night, (int) shadowOf(start(BMIActivity.class).get()).callGetThemeResId());
        night.findViewById(R.id.eyeprotection).performClick();
        idle();
        assertEquals(R.style.theme_day, (int) shadowOf(controller.get()).callGetThemeResId());
    }
}

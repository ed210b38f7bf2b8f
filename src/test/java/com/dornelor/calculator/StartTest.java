/*
 * Launches the app the way a launcher would, through the launch intent the package manager
 * resolves, and builds whatever activity that intent names. The test then advances the paused main
 * looper to check that this first screen starts MainActivity only after a set delay and then
 * finishes. It builds the calculator from the very intent the first screen started. It checks that
 * every key is shown and prints the title and each key's label.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dornelor.calculator.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher does: the manifest's launcher entry, then the calculator.
 * It prints what the calculator shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The order of this array is the order in which the key labels are printed.
     */
    static final int[] KEYS = {R.id.iv_c, R.id.iv_fu, R.id.iv_baifen, R.id.iv_chu, R.id.iv_7, R.id.iv_8,
            R.id.iv_9, R.id.iv_cheng, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_jian, R.id.iv_1, R.id.iv_2,
            R.id.iv_3, R.id.iv_jia, R.id.iv_0, R.id.iv_dian, R.id.iv_deng, R.id.iv_delete};

    @Test
    public void launcherEntryOpensTheCalculatorAfterLoading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the resolved intent rather than named, so the test follows
        // whatever the manifest declares. Class.forName throws if the class is absent, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity loading = Robolectric.buildActivity(start, launch).setup().get();

        // At 1400 ms nothing has started yet, and after 100 ms more (1500 ms in all) the start
        // must be recorded. The hand-off therefore lands after 1400 ms and no later than 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(loading.isFinishing());
        assertEquals(null, shadowOf(loading).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // Building from the started intent hands the calculator any extras the first screen put on
        // it.
        MainActivity calculator = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StringBuilder shown = new StringBuilder(((TextView) calculator.findViewById(R.id.title)).getText());
        for (int key : KEYS) {
            View view = calculator.findViewById(key);
            assertTrue(calculator.getResources().getResourceEntryName(key), view.isShown());
            // Any key view that is not a TextView has no text to read, so it is printed as ⌫.
            shown.append(' ').append(view instanceof TextView ? ((TextView) view).getText() : "⌫");
        }
        System.out.println("Started " + start.getSimpleName() + " -> " + calculator.getClass().getSimpleName() + ": " + shown);
    }
}

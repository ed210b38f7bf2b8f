/*
 * Robolectric tests for the family app list, the handwriting promo video, the package receiver and
 * the rules for store links. Remote config JSON set through AndroidSdk.REMOTE_CONFIG_PROPERTY
 * supplies the apps, and install registers packages with the shadow package manager, optionally
 * with a launcher activity so they can be opened. Store links use the web store address unless the
 * store app is installed; then they switch to the market scheme aimed at that package, and links
 * started from a non-activity context carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.StoreLauncher;
import app.ui.control.CityTimeInfo;
import app.ui.control.VideoCompletionListener;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.activity.CustomVideoView;
import com.dornelor.calculator.activity.FamilyActivity;
import com.dornelor.calculator.activity.HandwrittenActivity;
import com.dornelor.calculator.activity.PackageReceiver;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FamilyPromoTest {
    /**
     * Expected store links are built by appending a package name to this prefix.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    static final String HW = "com.dornelor.handwriting.calculator";
    /**
     * The shared application, whose package manager install writes to and whose started intents
     * some tests read.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearConfig() {
        // The property is JVM-wide, so each test that sets it relies on this to clear it.
        System.clearProperty(AndroidSdk.REMOTE_CONFIG_PROPERTY);
    }

    /**
     * With launcher true, an activity pkg + ".Main" with a MAIN/LAUNCHER filter is added so the
     * package's launch intent resolves; otherwise the package is installed but cannot be opened.
     */
    void install(String pkg, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void familyListsOtherAppsAndOpensOrDownloadsThem() {
        // The list mixes this app's own package, an app with an empty icon, an entry with no
        // package, and an app whose icon address is remote.
        System.setProperty(AndroidSdk.REMOTE_CONFIG_PROPERTY, "{\"apps\":["
                + "{\"package\":\"com.dornelor.calculator\",\"name\":\"Self\"},"
                + "{\"package\":\"com.ex.notes\",\"name\":\"Notes\",\"desc\":\"Write\",\"icon\":\"\"},"
                + "{\"name\":\"NoPackage\"},"
                + "{\"package\":\"com.ex.clock\",\"name\":\"Clock\",\"desc\":\"Tick\",\"icon\":\"http://127.0.0.1:1/x.png\"}]}");
        install("com.ex.notes", true);
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = family.findViewById(R.id.recycler);
        // Only 2 of the 4 entries remain: this app's own package and the entry without a package
        // are dropped.
        assertEquals(2, list.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.append(((TextView) row.findViewById(R.id.security_title_bar_te)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.security_text_des)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.download)).getText()).append(';');
            ImageView icon = row.findViewById(R.id.setting_icon);
            // Both rows show the launcher icon, whether the entry's icon is empty or remote.
            assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        System.out.println("Family shows: " + shown);
        // The installed, launchable app reads OPEN and the missing one DOWNLOAD.
        assertEquals("Notes/Write/OPEN;Clock/Tick/DOWNLOAD;", shown.toString());

        list.getChildAt(0).performClick();
        Intent launched = shadowOf(family).getNextStartedActivity();
        // Tapping the installed app's row starts its launcher activity.
        assertEquals("com.ex.notes.Main", launched.getComponent().getClassName());
        list.getChildAt(1).findViewById(R.id.download).performClick();
        Intent store = shadowOf(family).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // No store app is installed here, so DOWNLOAD opens the web store address.
        assertEquals(STORE + "com.ex.clock", store.getDataString());
    }

    @Test
    public void handwritingPromoLoopsTheVideoAndOpensTheStore() {
        HandwrittenActivity promo = Robolectric.buildActivity(HandwrittenActivity.class).setup().get();
        CustomVideoView video = promo.findViewById(R.id.vedio_view);
        ShadowVideoView shadow = shadowOf(video);
        // The id is first checked to name a raw resource, then the video URI built from it is
        // compared.
        assertEquals("raw", promo.getResources().getResourceTypeName(2131623936));
        assertEquals("android.resource://com.dornelor.calculator/2131623936", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, video.getVisibility());
        // Stopping playback and then firing the completion listener puts the video back in START,
        // which is how it loops.
        video.stopPlayback();
        assertTrue(shadow.getOnCompletionListener() instanceof VideoCompletionListener);
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        promo.findViewById(R.id.download).performClick();
        Intent store = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + HW, store.getDataString());
    }

    // Robolectric registers manifest receivers with their actions only (no "package" scheme), so
    // sendBroadcast never matches a package intent: resolve the receiver the way the system does.
    void deliver(String action, String pkg) throws Exception {
        // The "package:" data is what the system matches against the receiver's package filter.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Only the first receiver found is used; it must be PackageReceiver, which is created by
        // reflection and given the intent directly.
        assertEquals(PackageReceiver.class.getName(), found.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    @Test
    public void packageReceiverDisablesTheHandwritingAppWhenAddedOrReplaced() throws Exception {
        PackageManager pm = app.getPackageManager();
        install(HW, false);
        install("com.ex.other", false);
        deliver(Intent.ACTION_PACKAGE_REMOVED, HW);
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.ex.other");
        // A removal, or the addition of another package, leaves both packages at the default
        // setting 0.
        assertEquals(0, pm.getApplicationEnabledSetting(HW));
        assertEquals(0, pm.getApplicationEnabledSetting("com.ex.other"));
        deliver(Intent.ACTION_PACKAGE_ADDED, HW);
        // Adding the handwriting package disables it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(HW));
        // The setting is reset to the default first so the replace event must disable it again.
        pm.setApplicationEnabledSetting(HW, 0, 0);
        deliver(Intent.ACTION_PACKAGE_REPLACED, HW);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(HW));
    }

    @Test
    public void parseAppsKeepsWhatItReadBeforeBadJsonAndNoDataShowsAnEmptyList() {
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = family.findViewById(R.id.recycler);
        // With no config property the list is empty and shows no rows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
        assertTrue(family.parseApps(family, "not json", "apps").isEmpty());
        // Text that is not JSON and an "apps" value that is not an array both give an empty list.
        assertTrue(family.parseApps(family, "{\"apps\":5}", "apps").isEmpty());
        List<CityTimeInfo> partial = family.parseApps(family,
                "{\"apps\":[{\"package\":\"com.ex.a\",\"name\":\"A\"},7,{\"package\":\"com.ex.b\"}]}", "apps");
        // Reading stops at the number 7, so only the first entry is kept and the later one is
        // never reached.
        assertEquals(1, partial.size());
        // Each app maps its package to the title, its name to the time and a missing desc to an
        // empty subtitle.
        assertEquals("com.ex.a", partial.get(0).getTitle());
        assertEquals("A", partial.get(0).getTime());
        assertEquals("", partial.get(0).getSubtitle());
    }

    @Test
    public void storeUrlRulesAndStoreLauncherUrlHandling() {
        assertEquals(STORE + "com.ex.a", HandwrittenActivity.buildStoreUrl("com.ex.a"));
        // A bare package gets the store prefix; any other address is kept as given, and only store
        // addresses count as store links.
        assertEquals("http://ex.com/a", HandwrittenActivity.buildStoreUrl("http://ex.com/a"));
        assertTrue(HandwrittenActivity.isStoreUrl(STORE + "com.ex.a"));
        assertFalse(HandwrittenActivity.isStoreUrl("http://ex.com/a"));
        HandwrittenActivity.openStoreLink(app, "http://ex.com/a");
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals("http://ex.com/a", other.getDataString());
        // From the application context the flags are exactly FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, other.getFlags());

        HandwrittenActivity promo = Robolectric.buildActivity(HandwrittenActivity.class).setup().get();
        // A bare package, a full store address and another address; with no store app, each opens
        // as a web link with no target package.
        String[][] cases = {{"com.ex.a", STORE + "com.ex.a"}, {STORE + "com.ex.a", STORE + "com.ex.a"},
                {"http://ex.com/a", "http://ex.com/a"}};
        for (String[] c : cases) {
            StoreLauncher.openStoreListing(promo, c[0]);
            Intent started = shadowOf(promo).getNextStartedActivity();
            assertEquals(c[0], c[1], started.getDataString());
            assertNull(started.getPackage());
        }
        StoreLauncher.openStoreListing(app, "com.ex.a");
        // A non-activity context adds FLAG_ACTIVITY_NEW_TASK here as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags());
    }

    @Test
    public void storeLinksUseTheMarketWhenTheStoreAppIsInstalled() {
        // Installing the store package is what turns the links below into market links aimed at
        // it.
        install("com.android.vending", false);
        HandwrittenActivity promo = Robolectric.buildActivity(HandwrittenActivity.class).setup().get();
        promo.findViewById(R.id.download).performClick();
        Intent market = shadowOf(promo).getNextStartedActivity();
        assertEquals("market://details?id=" + HW, market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        StoreLauncher.openStoreListing(promo, STORE + "com.ex.a");
        market = shadowOf(promo).getNextStartedActivity();
        // A full store address is turned into the market form with the same id.
        assertEquals("market://details?id=com.ex.a", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        System.setProperty(AndroidSdk.REMOTE_CONFIG_PROPERTY, "{\"apps\":[{\"package\":\"com.ex.b\",\"name\":\"B\"}]}");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) family.findViewById(R.id.recycler)).getChildAt(0).performClick();
        market = shadowOf(family).getNextStartedActivity();
        assertEquals("market://details?id=com.ex.b", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        // The flag is tested as a bit, so the intent may carry other flags too.
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

/*
 * Covers WorldTimeActivity's city list, the AddtimeActivity zone picker it opens for a result, and
 * the cities saved in SdkCache under "CITIES". The saved value is a ";"-joined list of zone IDs
 * with Shanghai first. It also covers the long-press delete dialog, refresh on the system time
 * tick, and the TimeZoneUtils helpers. Because the minute can turn while a test runs, time checks
 * accept the reading at a moment captured before the activity was built or the reading now.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.analytics.TimeZoneUtils;
import app.model.CityTime;

import com.android.common.SdkCache;
import com.dornelor.calculator.activity.AddtimeActivity;
import com.dornelor.calculator.activity.WorldTimeActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorldTimeTest {

    static WorldTimeActivity start() {
        WorldTimeActivity wt = Robolectric.buildActivity(WorldTimeActivity.class).setup().get();
        // Idling runs the work posted during setup, so the rows are filled in before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return wt;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The zone's time and date now, as the row shows them; one of two readings around a minute turn. */
    static void assertShowsNow(View row, String zone, String city, long before) {
        assertEquals(city, text(row, R.id.city));
        // The short time is read from R.id.country and the date from R.id.date, while R.id.time
        // holds the GMT offset (see the first-start test).
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        DateFormat date = new SimpleDateFormat("MM-dd-EE", Locale.getDefault());
        time.setTimeZone(TimeZone.getTimeZone(zone));
        date.setTimeZone(TimeZone.getTimeZone(zone));
        String shown = text(row, R.id.country) + " " + text(row, R.id.date);
        // This reading is taken at the moment before the activity was built. If a minute or day
        // turned since then, the row must equal the reading taken now instead.
        String early = time.format(new Date(before)) + " " + date.format(new Date(before));
        Date now = new Date();
        assertTrue(shown + " vs " + early, shown.equals(early) || shown.equals(time.format(now) + " " + date.format(now)));
    }

    /** Add, then search the picker for query and tap its first row; the picker's reply goes back. */
    static AddtimeActivity pick(WorldTimeActivity wt, String query) {
        wt.findViewById(R.id.add).performClick();
        // This consumes the recorded start; it would throw NullPointerException if the add button
        // started nothing.
        Intent open = shadowOf(wt).getNextStartedActivityForResult().intent;
        assertEquals(AddtimeActivity.class.getName(), open.getComponent().getClassName());
        AddtimeActivity picker = Robolectric.buildActivity(AddtimeActivity.class, open).setup().get();
        ((SearchView) picker.findViewById(R.id.search_view)).setQuery(query, false);
        // The filter settles only after the looper runs; until then the list may have no children
        // for getChildAt(0) to return.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are passed on, whatever they are.
        shadowOf(wt).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    static View row(WorldTimeActivity wt, int position) {
        // getChildAt counts laid-out children, so a position matches the adapter position only
        // while the list is unscrolled.
        return ((ListView) wt.findViewById(R.id.list)).getChildAt(position);
    }

    @Test
    public void firstStartListsShanghaiWithItsTimeDateAndGmt() {
        long before = System.currentTimeMillis();
        WorldTimeActivity wt = start();
        assertEquals(1, WorldTimeActivity.getCities(wt).size());
        assertShowsNow(row(wt, 0), "Asia/Shanghai", "Shanghai", before);
        assertEquals("GMT+8", text(row(wt, 0), R.id.time));
        // The ad container stays empty because no native ad view is returned.
        assertEquals(0, ((ViewGroup) wt.findViewById(R.id.showad)).getChildCount());
    }

    @Test
    public void pickerListsEveryZoneSearchesAndReturnsTheTappedCity() {
        long before = System.currentTimeMillis();
        WorldTimeActivity wt = start();
        wt.findViewById(R.id.add).performClick();
        Intent open = shadowOf(wt).getNextStartedActivityForResult().intent;
        AddtimeActivity picker = Robolectric.buildActivity(AddtimeActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // The unfiltered picker has one entry for each ID that TimeZone reports.
        assertEquals(TimeZone.getAvailableIDs().length, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        String zone = ((CityTime) list.getAdapter().getItem(0)).zoneId;
        String[] parts = TimeZoneUtils.splitZoneId(zone);
        assertEquals(parts[1], text(first, R.id.city));
        assertEquals(parts[0], text(first, R.id.country));
        assertEquals("GMT" + TimeZoneUtils.formatUtcOffset(TimeZone.getTimeZone(zone)), text(first, R.id.gmt));

        SearchView search = picker.findViewById(R.id.search_view);
        search.setQuery("XYZQ", false);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.nullcity).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        search.setQuery("PARIS", false);
        assertEquals("Paris", ((CityTime) list.getAdapter().getItem(0)).cityName);
        search.setQuery("", false);
        // The query is typed one letter at a time. The final "NEW YORK" matches "New York", so
        // search ignores case and matches the name after underscores become spaces.
        for (int typed = 1; typed <= 8; typed++) {
            search.setQuery("NEW YORK".substring(0, typed), false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After a match the empty notice is GONE, while no match made it VISIBLE.
        assertEquals(View.GONE, picker.findViewById(R.id.nullcity).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View ny = list.getChildAt(0);
        assertEquals("New York", text(ny, R.id.city));
        assertEquals("America", text(ny, R.id.country));
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        time.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        assertTrue(text(ny, R.id.time).equals(time.format(new Date(before))) || text(ny, R.id.time).equals(time.format(new Date())));

        list.performItemClick(ny, 0, 0);
        assertEquals(1010, shadowOf(picker).getResultCode());
        // The reply carries the chosen CityTime as a Serializable under "item", with result code
        // 1010.
        assertEquals("America/New_York", ((CityTime) shadowOf(picker).getResultIntent().getSerializableExtra("item")).zoneId);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void addedCityIsSavedKeptAfterRestartAndNotAddedTwice() {
        long before = System.currentTimeMillis();
        WorldTimeActivity wt = start();
        pick(wt, "Tokyo");
        // The new zone is appended after Shanghai in the saved string.
        assertEquals("Asia/Shanghai;Asia/Tokyo", SdkCache.cache().getString("CITIES", null));
        assertShowsNow(row(wt, 1), "Asia/Tokyo", "Tokyo", before);

        // A second activity reads the saved string back, so Tokyo is still listed after a restart.
        WorldTimeActivity again = start();
        assertEquals(2, WorldTimeActivity.getCities(again).size());
        assertShowsNow(row(again, 1), "Asia/Tokyo", "Tokyo", before);
        pick(again, "tokyo");
        // Adding a zone already listed only shows a toast; the search here is lower-case, so the
        // duplicate check does not depend on how the query was typed.
        assertEquals("Tokyo has already been added", ShadowToast.getTextOfLatestToast());
        assertEquals(2, WorldTimeActivity.getCities(again).size());
    }

    /** A long press as the list reports it to its listener. */
    static boolean longPress(WorldTimeActivity wt, int position) {
        ListView list = wt.findViewById(R.id.list);
        // Calls the listener the list holds, with id equal to position, and returns whether that
        // listener consumed the press.
        return list.getOnItemLongClickListener().onItemLongClick(list, row(wt, position), position, position);
    }

    @Test
    public void longPressDeletesACityOnYesOnlyAndNeverShanghai() {
        // Seeding the saved string before start makes the activity load two cities.
        SdkCache.cache().saveObject("CITIES", "Asia/Shanghai;Asia/Tokyo");
        WorldTimeActivity wt = start();
        assertTrue(longPress(wt, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete Tokyo?", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        // Both "no" and "close" dismiss the dialog without deleting anything.
        dialog.findViewById(R.id.no).performClick();
        assertTrue(!dialog.isShowing());
        longPress(wt, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertEquals(2, WorldTimeActivity.getCities(wt).size());

        longPress(wt, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(1, WorldTimeActivity.getCities(wt).size());
        assertEquals("Asia/Shanghai", SdkCache.cache().getString("CITIES", null));

        // A long press on Shanghai is consumed but opens no dialog: the latest dialog is still the
        // same object.
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(longPress(wt, 0));
        assertTrue(last == ShadowDialog.getLatestDialog());
        assertEquals("Shanghai", text(row(wt, 0), R.id.city));
    }

    @Test
    public void timeTickRefreshesEveryListedCityIncludingOneJustAdded() {
        WorldTimeActivity wt = start();
        pick(wt, "Tokyo");
        for (Object city : WorldTimeActivity.getCities(wt)) {
            ((CityTime) city).timeText = "old";
        }
        ((TextView) row(wt, 0).findViewById(R.id.country)).setText("old");
        ((TextView) row(wt, 1).findViewById(R.id.country)).setText("old");
        long before = System.currentTimeMillis();
        // The tick is sent application-wide. The refresh must reach Tokyo too, which was added
        // after the activity started.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsNow(row(wt, 0), "Asia/Shanghai", "Shanghai", before);
        assertShowsNow(row(wt, 1), "Asia/Tokyo", "Tokyo", before);
    }

    @Test
    public void timeZoneRules() {
        TimeZone kolkata = TimeZone.getTimeZone("Asia/Kolkata");
        TimeZone stJohns = TimeZone.getTimeZone("America/St_Johns");
        assertEquals("+0", TimeZoneUtils.formatUtcOffset(TimeZone.getTimeZone("UTC")));
        assertEquals("+5", TimeZoneUtils.formatUtcOffset(kolkata));
        // Offsets print as whole hours truncated toward zero. Kolkata at +5:30 gives "+5", and St
        // John's at -3:30 (-2:30 in daylight time) gives "-3" or "-2".
        assertEquals(stJohns.inDaylightTime(new Date()) ? "-2" : "-3", TimeZoneUtils.formatUtcOffset(stJohns));

        TimeZone ny = TimeZone.getTimeZone("America/New_York");
        Date july = new Date(1719835200000L);   // 2024-07-01 12:00 UTC
        // applyOffset returns the zone's offset at the given millis and moves the Date by it. In
        // July New York is at -4 h, so the Date is shifted back 4 h.
        assertEquals(-4 * 3600000, TimeZoneUtils.applyOffset(ny, july, 1719835200000L));
        assertEquals(1719835200000L - 4 * 3600000, july.getTime());
        Date january = new Date();
        // The offset follows the millis argument, not the Date: January millis give -5 h even
        // though the Date holds now.
        assertEquals(-5 * 3600000, TimeZoneUtils.applyOffset(ny, january, 1704110400000L));
        assertEquals(330 * 60000, TimeZoneUtils.applyOffset(kolkata, january, 1719835200000L));

        // The ID is split at the first slash into region and the rest, with underscores turned
        // into spaces. An ID with no slash gives the whole ID twice.
        assertEquals("[America, Argentina/Buenos Aires]",
                Arrays.toString(TimeZoneUtils.splitZoneId("America/Argentina/Buenos_Aires")));
        assertEquals("[UTC, UTC]", Arrays.toString(TimeZoneUtils.splitZoneId("UTC")));
    }
}

/*
 * Robolectric tests for DateActivity's start and end dates, each shown as year, month and day
 * fields, the wheel dialog that edits them, and its day arithmetic. Tapping a field opens a dialog
 * with year, month and day WheelViews; the helpers drag those wheels with synthetic touch events
 * and read them back, where year index 0 is 1900 and month and day indexes are one less than the
 * value. Confirming writes the wheels into the tapped field's row, cancelling leaves it, and the
 * start button shows the day count until a field is opened again.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.dornelor.calculator.activity.DateActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateTest {
    /**
     * Order matters: indexes 0 to 2 are the start row and 3 to 5 the end row, as row(a, 0) and
     * row(a, 3) assume.
     */
    static final int[] FIELDS = {R.id.year_content_s, R.id.muth_content_s, R.id.day_content_s,
            R.id.year_content_e, R.id.muth_content_e, R.id.day_content_e};

    static String row(DateActivity a, int from) {
        String s = "";
        // Joins the three field texts with spaces; trim drops the last one, giving e.g. "2024 1
        // 1".
        for (int i = from; i < from + 3; i++) s += ((TextView) a.findViewById(FIELDS[i])).getText() + " ";
        return s.trim();
    }

    /** Drags the wheel a pixel at a time, as a user does, until it shows the index or stops; then lifts. */
    static int drag(WheelView wheel, int index) {
        // Only relative movement counts, so any start point works; 5000 leaves room to move either
        // way.
        float y = 5000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The 10000 cap ends the loop when the wheel cannot reach the index, e.g. day 31 in
        // February, and the item it did reach is returned.
        for (int i = 0; i < 10000 && wheel.getCurrentItem() != index; i++) {
            // One pixel per event: moving the finger up (smaller y) is what this loop uses to
            // raise the index.
            y += wheel.getCurrentItem() < index ? -1 : 1;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The UP event ends the gesture; the wheel is read again afterwards in case it settles on
        // another item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        return wheel.getCurrentItem();
    }

    /** Taps the field, checks it alone is selected and the dialog is up, returns the dialog. */
    static Dialog open(DateActivity a, int field) {
        a.findViewById(field).performClick();
        // Only the tapped field may be selected; every other field must report false.
        for (int id : FIELDS) assertEquals(id == field, a.findViewById(id).isSelected());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static String wheels(Dialog d) {
        // Converts indexes back to dates: index 124 on the year wheel is 2024, index 0 on month or
        // day is 1.
        return (1900 + ((WheelView) d.findViewById(R.id.year)).getCurrentItem()) + " "
                + (1 + ((WheelView) d.findViewById(R.id.muth)).getCurrentItem()) + " "
                + (1 + ((WheelView) d.findViewById(R.id.day)).getCurrentItem());
    }

    static void pick(Dialog d, int year, int month, int day) {
        // Year and month go first because the day wheel's length depends on them.
        drag(d.findViewById(R.id.year), year - 1900);
        drag(d.findViewById(R.id.muth), month - 1);
        drag(d.findViewById(R.id.day), day - 1);
    }

    @Test
    public void wheelsSetBothDatesAndStartCountsTheDays() {
        DateActivity a = Robolectric.buildActivity(DateActivity.class).setup().get();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1.
        String today = c.get(Calendar.YEAR) + " " + (c.get(Calendar.MONTH) + 1) + " " + c.get(Calendar.DAY_OF_MONTH);
        assertEquals(today, row(a, 0));
        assertEquals(today, row(a, 3));

        Dialog d = open(a, R.id.year_content_s);
        assertEquals(today, wheels(d));
        pick(d, 2024, 1, 1);
        d.findViewById(R.id.yes).performClick();
        assertFalse(d.isShowing());
        assertEquals("2024 1 1", row(a, 0));

        d = open(a, R.id.muth_content_e);
        pick(d, 2024, 2, 31);
        // 2024 is a leap year, so a drag toward 31 stops at February 29.
        assertEquals("2024 2 29", wheels(d));
        drag(d.findViewById(R.id.year), 123);
        // Index 123 is 2023, whose February has 28 days, so the selected day drops from 29 to 28.
        assertEquals("2023 2 28", wheels(d));
        // Asking for index 30 stops at 27, the last item, day 28.
        assertEquals(27, drag(d.findViewById(R.id.day), 30));
        d.findViewById(R.id.no).performClick();
        assertFalse(d.isShowing());
        // Cancel leaves the end row untouched.
        assertEquals(today, row(a, 3));

        for (int i = 0; i < 6; i++) {
            d = open(a, FIELDS[i]);
            // Each dialog opens on its own row's date: the confirmed 2024 1 1 for the start row,
            // today for the end row.
            assertEquals(i < 3 ? "2024 1 1" : today, wheels(d));
            d.findViewById(R.id.no).performClick();
        }

        d = open(a, R.id.day_content_e);
        pick(d, 2024, 3, 1);
        d.findViewById(R.id.yes).performClick();
        assertEquals("2024 3 1", row(a, 3));
        a.findViewById(R.id.start_btn).performClick();
        // January 2024 has 31 days and February 29, so 31 + 29 = 60.
        assertEquals("60", ((TextView) a.findViewById(R.id.result)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_linear).getVisibility());
        open(a, R.id.day_content_s);
        // Opening any field hides the previous result.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.result_linear).getVisibility());
    }

    @Test
    public void daysInMonthAndDaysBetween() {
        assertEquals(28, DateActivity.daysInMonth(2023, 2));
        assertEquals(29, DateActivity.daysInMonth(2024, 2));
        // 1900 is a century not divisible by 400, so not leap; 2000 is.
        assertEquals(28, DateActivity.daysInMonth(1900, 2));
        assertEquals(29, DateActivity.daysInMonth(2000, 2));
        assertEquals(30, DateActivity.daysInMonth(2024, 4));
        assertEquals(31, DateActivity.daysInMonth(2024, 12));

        DateActivity a = Robolectric.buildActivity(DateActivity.class).setup().get();
        assertEquals(60, a.daysBetween(2024, 1, 1, 2024, 3, 1));
        // Swapping the dates flips the sign; equal dates give 0, and the leap year 2024 gives 366.
        assertEquals(-60, a.daysBetween(2024, 3, 1, 2024, 1, 1));
        assertEquals(0, a.daysBetween(2024, 3, 1, 2024, 3, 1));
        assertEquals(366, a.daysBetween(2024, 1, 1, 2025, 1, 1));
        // The default zone is global, so it is restored in finally for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // A day that lacks an hour (summer time starts) still counts as a whole day.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            // In Berlin, March 2024 contains a 23-hour day, yet the span still counts as 31.
            assertEquals(31, a.daysBetween(2024, 3, 1, 2024, 4, 1));
            assertEquals(-31, a.daysBetween(2024, 4, 1, 2024, 3, 1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

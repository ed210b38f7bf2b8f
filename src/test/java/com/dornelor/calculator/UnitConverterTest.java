/*
 * Drives UnitActivity only through clicks and searches on its views, then reads back the texts it
 * shows. The converter starts a picker for a result: 1000 for the source unit and 2000 for the
 * target. picker() builds that picker from the recorded intent. pick() clicks a row, checks the
 * reply (result 1010, extra "unitData") and hands it back with receiveResult, so the converter
 * updates as it would on a device. Unit codes are group * 100 + place in group. Row 0 of every
 * list here is the group header, so units start at row 1.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.model.UnitListItem;

import com.dornelor.calculator.activity.ChangeUnitActivity;
import com.dornelor.calculator.activity.ChangeUnitToActivity;
import com.dornelor.calculator.activity.UnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The unit converter screen, its keypad and its two unit pickers, driven through their views. */
@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks happen in argument order, so press(a, iv_1, iv_dian, iv_5) types "1.5".
     */
    static void press(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    /** The picker the converter started last, built from the intent it started. */
    static <T extends Activity> T picker(UnitActivity unit, Class<T> type, int request) {
        // getNextStartedActivityForResult consumes the recorded start, so each call sees the next
        // one. If nothing was started it gives null, and the next line throws
        // NullPointerException.
        IntentForResult started = shadowOf(unit).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        // The picker is built from the converter's own intent, so it sees exactly the extras the
        // converter put on it.
        T picker = Robolectric.buildActivity(type, started.intent).setup().get();
        return picker;
    }

    static ListView list(Activity picker) {
        return (ListView) picker.findViewById(R.id.list);
    }

    /**
     * Header rows are written as "#" plus their group id and unit rows by name, each followed by a
     * comma. A length header and two units give "#4,metre,kilometre,", and an empty list gives "".
     */
    static String names(Activity picker) {
        ListAdapter adapter = list(picker).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            UnitListItem item = (UnitListItem) adapter.getItem(i);
            names.append(item.header ? "#" + item.groupId : item.name).append(',');
        }
        return names.toString();
    }

    static void search(Activity picker, String query) {
        ((SearchView) picker.findViewById(R.id.search_view)).setQuery(query, false);
    }

    /** Clicks a row, checks the reply and hands it to the converter. */
    static void pick(UnitActivity unit, Activity picker, int row, int code) {
        // The row view is null; position and id are both the row, so the reply code comes from the
        // clicked item.
        list(picker).performItemClick(null, row, row);
        Intent reply = shadowOf(picker).getResultIntent();
        assertEquals(1010, shadowOf(picker).getResultCode());
        assertEquals(code, reply.getIntExtra("unitData", 0));
        assertEquals(true, picker.isFinishing());
        // The picker's intent identifies the pending request, so the converter's onActivityResult
        // gets back the request code it used.
        shadowOf(unit).receiveResult(picker.getIntent(), 1010, reply);
    }

    static boolean checked(Activity picker, int row) {
        ListView list = list(picker);
        // With a null convertView the adapter inflates a fresh row, so the check reads the
        // adapter's state and not what is on screen.
        View view = list.getAdapter().getView(row, null, list);
        return view.findViewById(R.id.checked).getVisibility() == View.VISIBLE;
    }

    static UnitActivity open() {
        return Robolectric.buildActivity(UnitActivity.class).setup().get();
    }

    @Test
    public void opensOnTheFirstTwoLengthUnitsWithTheRateLine() {
        UnitActivity unit = open();
        assertEquals("metre", text(unit, R.id.unit_from));
        assertEquals("kilometre", text(unit, R.id.unit_to));
        assertEquals(" 1m = 0.001km", text(unit, R.id.unit_base));
        assertEquals("m", text(unit, R.id.companya));
        assertEquals("km", text(unit, R.id.companyb));
        assertEquals("0", text(unit, R.id.unit_to_value));
    }

    @Test
    public void keysEditTheInputAndConvertAtOnce() {
        UnitActivity unit = open();
        // The switch key swaps source and target: metre to kilometre becomes kilometre to metre,
        // so the rate line now reads 1km = 1000m.
        press(unit, R.id.iv_switch);
        assertEquals(" 1km = 1000m", text(unit, R.id.unit_base));
        press(unit, R.id.iv_1);
        assertEquals("1000", text(unit, R.id.unit_to_value));
        // The second dot is ignored, so the keys give "1.500". The result, 1.5 km = 1500 m, is
        // shown without trailing zeros.
        press(unit, R.id.iv_dian, R.id.iv_5, R.id.iv_dian, R.id.iv_00);
        assertEquals("1.500", text(unit, R.id.unit_from_value));
        assertEquals("1500", text(unit, R.id.unit_to_value));
        // Input stops at 15 characters: "1.500" plus ten 9s; the remaining ten presses are
        // dropped.
        for (int i = 0; i < 20; i++) {
            press(unit, R.id.iv_9);
        }
        assertEquals("1.5009999999999", text(unit, R.id.unit_from_value));
        press(unit, R.id.ac);
        assertEquals("0", text(unit, R.id.unit_from_value));
        assertEquals("0", text(unit, R.id.unit_to_value));
        // The keys 4, 2 then delete leave "4", which gives 4000 m. Deleting the last digit leaves
        // "0", not an empty field.
        press(unit, R.id.iv_4, R.id.iv_2, R.id.iv_delete);
        assertEquals("4000", text(unit, R.id.unit_to_value));
        press(unit, R.id.iv_delete);
        assertEquals("0", text(unit, R.id.unit_from_value));
        assertEquals("0", text(unit, R.id.unit_to_value));
        // The typed 7 stays as the source value across the swap, so 7 m converts to 0.007 km.
        press(unit, R.id.iv_7, R.id.iv_switch);
        assertEquals("metre", text(unit, R.id.unit_from));
        assertEquals("0.007", text(unit, R.id.unit_to_value));
    }

    @Test
    public void sourcePickerListsEveryGroupSearchesAndReturnsTheCode() {
        UnitActivity unit = open();
        press(unit, R.id.unit_from);
        ChangeUnitActivity picker = picker(unit, ChangeUnitActivity.class, 1000);
        String all = names(picker);
        assertEquals(true, all.startsWith("#4,metre,kilometre,"));
        // Splitting on "#" gives one more piece than there are headers, so this asserts nine
        // groups.
        assertEquals(9, all.split("#").length - 1);
        // The list is not ordered by group id: it opens with group 4, has 9 in the middle and ends
        // with group 5.
        assertEquals(true, all.contains("#9,celsius,fahrenheit,") && all.endsWith("#5,bar,pascal,kilopascal,atmosphere,psi,"));
        // Row 1, the current source (metre), carries the check mark; row 2 does not.
        assertEquals(true, checked(picker, 1));
        assertEquals(false, checked(picker, 2));

        // With no match the list is empty and nullunit is VISIBLE; any match sets it INVISIBLE,
        // not GONE.
        search(picker, "xyz");
        assertEquals("", names(picker));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.nullunit).getVisibility());
        // Search ignores case and matches unit symbols as well as names ("GB", "kPa", "°C", "km").
        // Each match is kept under its group header, so "Mile" finds rows in both length and
        // speed.
        search(picker, "GRAM");
        assertEquals("#6,kilogram,gram,", names(picker));
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.nullunit).getVisibility());
        search(picker, "GB");
        assertEquals("#10,gigabyte,", names(picker));
        search(picker, "kPa");
        assertEquals("#5,kilopascal,", names(picker));
        search(picker, "°C");
        assertEquals("#9,celsius,", names(picker));
        search(picker, "Mile");
        assertEquals("#4,mile,#7,mile per hour,", names(picker));
        search(picker, "metre");
        assertEquals(true, names(picker).startsWith("#4,metre,kilometre,centimetre,millimetre,#0,square metre,"));
        search(picker, "km");
        assertEquals("#4,kilometre,#0,square kilometre,#7,kilometre per hour,", names(picker));

        // Kilometre (401) is in the same group as the target, so the rate line becomes 1km = 1km
        // and no target picker opens.
        pick(unit, picker, 1, 401);
        assertEquals("kilometre", text(unit, R.id.unit_from));
        assertEquals(" 1km = 1km", text(unit, R.id.unit_base));

        press(unit, R.id.unit_from);
        picker = picker(unit, ChangeUnitActivity.class, 1000);
        search(picker, "GB");
        // Gigabyte (1000 = group 10, place 0) is outside the target's length group, so the
        // converter at once starts the target picker with request 2000.
        pick(unit, picker, 1, 1000);
        ChangeUnitToActivity target = picker(unit, ChangeUnitToActivity.class, 2000);
        search(target, "MB");
        assertEquals("#10,megabyte,", names(target));
        pick(unit, target, 1, 1001);
        press(unit, R.id.iv_2);
        // 2 GB shows as 2048 MB, so this group converts by a factor of 1024.
        assertEquals("2048", text(unit, R.id.unit_to_value));
    }

    @Test
    public void sourceFromAnotherGroupOpensTheTargetPickerOfThatGroup() {
        UnitActivity unit = open();
        press(unit, R.id.unit_from);
        ChangeUnitActivity source = picker(unit, ChangeUnitActivity.class, 1000);
        search(source, "cel");
        pick(unit, source, 1, 900);

        ChangeUnitToActivity target = picker(unit, ChangeUnitToActivity.class, 2000);
        // The target picker lists only the source's group, here all nine temperature units.
        assertEquals("#9,celsius,fahrenheit,kelvin,rankine,delisle,newton,reaumur,romer,gas mark,", names(target));
        pick(unit, target, 3, 902);
        assertEquals("kelvin", text(unit, R.id.unit_to));
        // The field still holds 0, and 0 °C shows as 273.15 K.
        assertEquals("273.15", text(unit, R.id.unit_to_value));

        press(unit, R.id.unit_to);
        target = picker(unit, ChangeUnitToActivity.class, 2000);
        // Row 2 is fahrenheit (901), so 100 °C shows 212. The rate line reads 33.8 because 1 °C
        // goes through the formula 1 * 1.8 + 32, not through a ratio.
        pick(unit, target, 2, 901);
        press(unit, R.id.iv_1, R.id.iv_00);
        assertEquals("212", text(unit, R.id.unit_to_value));
        assertEquals(" 1°C = 33.8°F", text(unit, R.id.unit_base));
    }

    @Test
    public void targetPickerListsTheTargetGroupAndSearches() {
        UnitActivity unit = open();
        press(unit, R.id.unit_to);
        ChangeUnitToActivity picker = picker(unit, ChangeUnitToActivity.class, 2000);
        // With no change of group, the target picker shows the length group with the current
        // target, kilometre, checked at row 2.
        assertEquals("#4,metre,kilometre,centimetre,millimetre,mile,foot,inch,", names(picker));
        assertEquals(false, checked(picker, 1));
        assertEquals(true, checked(picker, 2));

        // Search stays inside that one group, so "gram" finds nothing.
        search(picker, "gram");
        assertEquals("", names(picker));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.nullunit).getVisibility());
        search(picker, "mi");
        assertEquals("#4,millimetre,mile,", names(picker));
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.nullunit).getVisibility());

        // After "mi" the rows are header, millimetre, mile, so row 2 is mile, code 404 (metre 0,
        // kilometre 1, centimetre 2, millimetre 3, mile 4).
        pick(unit, picker, 2, 404);
        assertEquals("metre", text(unit, R.id.unit_from));
        assertEquals("mile", text(unit, R.id.unit_to));
        // 1609.344 m is one mile, so the target shows "1".
        press(unit, R.id.iv_1, R.id.iv_6, R.id.iv_0, R.id.iv_9, R.id.iv_dian, R.id.iv_3, R.id.iv_4, R.id.iv_4);
        assertEquals("1", text(unit, R.id.unit_to_value));
    }
}

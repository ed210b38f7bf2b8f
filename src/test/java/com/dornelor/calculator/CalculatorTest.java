/*
 * Robolectric tests of the calculator screen, driven through its buttons. type maps a key string
 * to button clicks, rows and live read the list back as text, and start launches a fresh screen
 * with remote-config JSON passed through a system property. Saved preferences carry over between
 * starts within a test, which the rate-dialog test relies on. The property is cleared after each
 * test so it cannot reach the next one.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.control.ScreenAdapter;

import com.dornelor.calculator.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The calculator screen: keys, history, remote flags and its rate, update and exit dialogs. A
 * 1080x1920 screen with the design size set, as after the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CalculatorTest {
    /**
     * Indexed by digit, so DIGITS[k - '0'] is the button for digit k.
     */
    static final int[] DIGITS = {R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5,
            R.id.iv_6, R.id.iv_7, R.id.iv_8, R.id.iv_9};

    @Before
    public void designSize() {
        // A throwaway plain Activity supplies the context for setting the design size.
        ScreenAdapter.setDesignSize(Robolectric.buildActivity(Activity.class).setup().get(), 1080, 1920);
    }

    @After
    public void clearRemoteConfig() {
        System.clearProperty("sdk.remote.config");
    }

    static MainActivity start(String remoteConfig) {
        // The property is set before the build so the new screen sees this JSON. "{}" turns every
        // remote flag off.
        System.setProperty("sdk.remote.config", remoteConfig);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A character's index here selects the button at the same index in OTHER_KEYS, so the two have
     * to stay in the same order.
     */
    static final String OTHER = "+-*/=%.sdc";
    static final int[] OTHER_KEYS = {R.id.iv_jia, R.id.iv_jian, R.id.iv_cheng, R.id.iv_chu, R.id.iv_deng,
            R.id.iv_baifen, R.id.iv_dian, R.id.iv_fu, R.id.iv_delete, R.id.iv_c};

    // Presses keys: digits and OTHER, where s is the sign key, d delete and c clear.
    static void type(MainActivity a, String keys) {
        for (char k : keys.toCharArray()) {
            // A character missing from OTHER gives index −1, which makes OTHER_KEYS throw
            // ArrayIndexOutOfBoundsException.
            a.findViewById(Character.isDigit(k) ? DIGITS[k - '0'] : OTHER_KEYS[OTHER.indexOf(k)]).performClick();
        }
    }

    /** What the list shows: the history rows, then the live row's expression. */
    static List<String> rows(MainActivity a) {
        // Runs pending main-looper work first, so the RecyclerView has bound its current rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.recycleview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.history);
            // History rows have a history text view and the live row has only input, so the
            // fallback reads the live row.
            rows.add((text != null ? text : (TextView) row.findViewById(R.id.input)).getText().toString());
        }
        return rows;
    }

    static String live(MainActivity a) {
        List<String> rows = rows(a);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void keysBuildAndEvaluateTheExpression() {
        MainActivity a = start("{}");
        // A history row shows the tokens with spaces, then a newline and "=result". The result
        // becomes the new live text, and a digit typed next starts a fresh expression.
        type(a, "12+3=");
        assertEquals(List.of("12 +3 \n=15", "15"), rows(a));
        type(a, "50%=");
        assertEquals("0.5", live(a));
        type(a, "7/0=");
        assertEquals("ERROR", live(a));

        // The sign key wraps the last number as (-34), and a second press unwraps it.
        type(a, "12+34s");
        assertEquals("12+(-34)", live(a));
        type(a, "s");
        assertEquals("12+34", live(a));
        // A second point in the same number is ignored, so ".5." adds only ".5".
        type(a, ".5.");
        assertEquals("12+34.5", live(a));
        type(a, "d");
        assertEquals("12+34.", live(a));
        // The wrap stays after the 5 and its delete. The next delete then removes the wrap itself,
        // giving back 12+34.
        type(a, "s5d");
        assertEquals("12+(-34.)", live(a));
        type(a, "d");
        assertEquals("12+34.", live(a));

        TextView clear = a.findViewById(R.id.iv_c);
        // The first clear empties the live row and relabels the key AC, but keeps the history. The
        // second clear empties the history as well.
        type(a, "c");
        assertEquals("AC", clear.getText().toString());
        assertEquals(List.of("12 +3 \n=15", "50% \n=0.5", "7 ÷0 \n=ERROR", ""), rows(a));
        type(a, "c");
        assertEquals(List.of(""), rows(a));
    }

    @Test
    public void remoteFlagsCopyHistoryAndGroupDigits() {
        // With copy_history, tapping a history row appends its result, without separators, to the
        // live expression. digital_comma groups the thousands of results.
        MainActivity a = start("{\"copy_history\":true,\"digital_comma\":true}");
        type(a, "1234567=");
        assertEquals("1,234,567", live(a));
        type(a, "2+");
        RecyclerView list = a.findViewById(R.id.recycleview);
        list.getChildAt(0).performClick();
        assertEquals("2+1234567", live(a));

        // Without copy_history, tapping a row leaves the list unchanged.
        a = start("{}");
        type(a, "1234567=2+");
        list = a.findViewById(R.id.recycleview);
        list.getChildAt(0).performClick();
        assertEquals(List.of("1234567 \n=1234567", "2+"), rows(a));

        a = start("{\"digital_comma\":true}");
        // Only the integer part is grouped, and a negative result keeps its sign before the
        // groups.
        type(a, "1234.5678*1=");
        assertEquals("1,234.5678", live(a));
        type(a, "1-1235=");
        assertEquals("-1,234", live(a));
        type(a, "7/0=");
        assertEquals("ERROR", live(a));
    }

    /**
     * isHasComment false together with isComment 1 lets the next start show the rate dialog.
     */
    static AlertDialog rateDialog(SharedPreferences prefs) {
        prefs.edit().putInt("isComment", 1).putBoolean("isHasComment", false).commit();
        MainActivity a = start("{}");
        return MainActivity.getDialog(a);
    }

    /** The stars from left to right: 1 lit (five_b), 0 unlit (five_a). */
    static String stars(AlertDialog d) {
        ViewGroup row = (ViewGroup) d.findViewById(R.id.stara).getParent();
        StringBuilder lit = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Robolectric records the drawable resource each image came from, which is how lit and
            // unlit stars are told apart.
            int image = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertTrue(image == R.drawable.five_a || image == R.drawable.five_b);
            lit.append(image == R.drawable.five_b ? '1' : '0');
        }
        return lit.toString();
    }

    @Test
    public void rateDialogOnSecondToFourthStart() {
        List<Boolean> shown = new ArrayList<>();
        MainActivity a = null;
        // Over five starts the dialog shows on the second, third and fourth only.
        for (int i = 0; i < 5; i++) {
            a = start("{}");
            shown.add(MainActivity.getDialog(a) != null && MainActivity.getDialog(a).isShowing());
        }
        assertEquals(List.of(false, true, true, true, false), shown);
        SharedPreferences prefs = MainActivity.getPrefs(a);
        prefs.edit().putInt("isComment", 1).putBoolean("isHasComment", true).commit();
        assertNull(MainActivity.getDialog(start("{}")));

        AlertDialog d = rateDialog(prefs);
        assertEquals("00000", stars(d));
        // A tap lights that star and all stars to its left. Tapping the highest lit star again
        // drops back to the stars before it: stara twice gives 00000, and starb twice gives 11000
        // and then 10000.
        d.findViewById(R.id.stara).performClick();
        assertEquals("10000", stars(d));
        d.findViewById(R.id.stara).performClick();
        assertEquals("00000", stars(d));
        d.findViewById(R.id.starb).performClick();
        assertEquals("11000", stars(d));
        d.findViewById(R.id.starb).performClick();
        assertEquals("10000", stars(d));
        d.findViewById(R.id.stard).performClick();
        assertEquals("11110", stars(d));
        // close dismisses the dialog without recording a rating.
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
        assertFalse(prefs.getBoolean("isHasComment", false));

        // The fifth star, yes and no each dismiss the dialog and set isHasComment. The fifth star
        // also lights all five and leads to the store for this package.
        for (int button : new int[]{R.id.stare, R.id.yes, R.id.no}) {
            d = rateDialog(prefs);
            d.findViewById(button).performClick();
            if (button == R.id.stare) {
                assertEquals("11111", stars(d));
                assertEquals("com.dornelor.calculator", CrossPromotionTest.storePackage());
            }
            assertFalse(d.isShowing());
            assertTrue(prefs.getBoolean("isHasComment", false));
        }
    }

    @Test
    public void updateDialogWhenRemoteVersionIsNewer() {
        // Remote version 1 shows no update dialog; version 2 does.
        assertNull(MainActivity.getDialog(start("{\"version\":1}")));
        MainActivity a = start("{\"version\":2}");
        AlertDialog d = MainActivity.getDialog(a);
        d.findViewById(R.id.yes).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // yes starts a VIEW intent whose link ends with the store details path for this package.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.dornelor.calculator"));
        assertFalse(d.isShowing());
        // no and close only dismiss the dialog, and no activity is started.
        for (int button : new int[]{R.id.no, R.id.close}) {
            a = start("{\"version\":2}");
            d = MainActivity.getDialog(a);
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void backOpensTheExitDialog() {
        MainActivity a = start("{}");
        // Back opens the exit dialog instead of finishing. no keeps the screen, and only yes
        // finishes it.
        a.onBackPressed();
        AlertDialog d = MainActivity.getDialog(a);
        d.findViewById(R.id.no).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        MainActivity.getDialog(a).findViewById(R.id.yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void operatorsReplaceAndParenthesesClose() {
        MainActivity a = start("{}");
        // A second operator replaces the first. = after a trailing × uses 1 as the missing
        // operand, and the history shows "x" where the live row shows "×".
        type(a, "5+*");
        assertEquals("5×", live(a));
        type(a, "=");
        assertEquals(List.of("5 x1 \n=5", "5"), rows(a));
        // The sign key right after "-" turns it into "+".
        type(a, "c9-s");
        assertEquals("9+", live(a));
        // The buffer is set directly to an unclosed bracket, and the next operator closes it
        // before being appended.
        a.inputBuffer = new StringBuilder("3×(-5");
        type(a, "+");
        assertEquals("3×(-5)+", live(a));
    }

    @Test
    public void percentRewriteAndFifteenCharacterLimit() {
        MainActivity a = start("{}");
        // A number right after % multiplies: 50%3 is 0.5 × 3 = 1.5.
        type(a, "50%3=");
        assertEquals("1.5", live(a));
        // A digit after a sign-wrapped number also multiplies: (-5) and then 2 gives −10.
        type(a, "5s2=");
        assertEquals("-10", live(a));
        // A number stops at 15 digits, and both the sixteenth 1 and the sign key are ignored.
        type(a, "1111111111111111s");
        assertEquals("111111111111111", live(a));
        // The limit applies to each number, not to the whole expression, so "+2" is still
        // accepted.
        type(a, "+2");
        assertEquals("111111111111111+2", live(a));
    }

    @Test
    public void thousandsSeparatorsAndHistoryRows() {
        MainActivity a = start("{\"digital_comma\":true}");
        // "12 +3 x2 =18" shows that × binds before +. The rows keep the typed tokens ungrouped and
        // group only the result.
        type(a, "1234.5=123=12+3*2=8/2-1=");
        assertEquals(List.of("1234.5 \n=1,234.5", "123 \n=123", "12 +3 x2 \n=18", "8 ÷2 -1 \n=3", "3"), rows(a));
    }
}

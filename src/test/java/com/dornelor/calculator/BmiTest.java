/*
 * Robolectric tests of the BMI screen. They type height and weight into its fields and read back
 * the result, the sex-dependent category, the reset and the bar graph. shown and enter reduce the
 * screen to one string such as "BMI 22.49 Normal". Recorder turns the bar's draw calls into text,
 * so band colours, edge labels and the indicator position can be compared in one string.
 */
package com.dornelor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelor.calculator.activity.BMIActivity;
import com.dornelor.calculator.activity.BarGraphicView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BmiTest {
    /**
     * The detail text is appended only while it is visible, so a result with no category reads
     * just "BMI 0".
     */
    static String shown(BMIActivity a) {
        TextView detail = a.findViewById(R.id.bmi_result_detail);
        return ((TextView) a.findViewById(R.id.bmi_result)).getText()
                + (detail.getVisibility() == View.VISIBLE ? " " + detail.getText() : "");
    }

    /**
     * No button is pressed: each text change alone updates the result that shown then reads.
     */
    static String enter(BMIActivity a, String height, String weight) {
        ((EditText) a.findViewById(R.id.bmi_height)).setText(height);
        ((EditText) a.findViewById(R.id.bmi_weight)).setText(weight);
        return shown(a);
    }

    @Test
    public void heightAndWeightGiveBmiCategoryAndBarAndResetClears() {
        BMIActivity a = Robolectric.buildActivity(BMIActivity.class).setup().get();
        assertEquals("BMI 0", shown(a));
        assertTrue(a.findViewById(R.id.female).isSelected());

        // 170 cm and 65 kg give 65 / 1.7² = 22.491, shown as 22.49. The bar's progress is ten
        // times the BMI, 224.9.
        assertEquals("BMI 22.49 Normal", enter(a, "170", "65"));
        assertEquals(224.9f, a.graphView.progress, 0.01f);
        // At 100 cm the BMI equals the weight, so 24 kg gives 24.0. That is Overweight for the
        // default female and Normal after the male button.
        assertEquals("BMI 24.0 Overweight", enter(a, "100", "24"));
        a.findViewById(R.id.male).performClick();
        assertTrue(a.findViewById(R.id.male).isSelected());
        assertFalse(a.findViewById(R.id.female).isSelected());
        assertEquals("BMI 24.0 Normal", shown(a));
        a.findViewById(R.id.female).performClick();
        assertEquals("BMI 24.0 Overweight", shown(a));

        // An empty or unparseable field leaves the last result in place rather than clearing it.
        assertEquals("BMI 24.0 Overweight", enter(a, "100", ""));
        assertEquals("BMI 24.0 Overweight", enter(a, "", "24"));
        assertEquals("BMI 24.0 Overweight", enter(a, ".", "24"));

        // Reset writes 0 into both fields, and a zero height gives BMI 0 with no category.
        a.findViewById(R.id.bmi_reset).performClick();
        assertEquals("0", ((EditText) a.findViewById(R.id.bmi_height)).getText().toString());
        assertEquals("0", ((EditText) a.findViewById(R.id.bmi_weight)).getText().toString());
        assertEquals("BMI 0", shown(a));
    }

    @Test
    public void roundingAndCategoryThresholdsForEachSex() {
        BMIActivity a = Robolectric.buildActivity(BMIActivity.class).setup().get();
        // 66 / 2.89 = 22.837 shows as 22.84, so the result is rounded, not cut off.
        assertEquals("BMI 22.84 Normal", enter(a, "170", "66"));
        assertEquals("BMI 0", enter(a, "0", "66"));
        // At height 100 each weight is its own BMI, so these pin the edges: Normal starts at 18.5
        // and ends below 22.9 for female and below 25 for male; Overweight ends below 30. Trailing
        // zeros are dropped, but one decimal is kept, as in 30.0.
        String[] female = {"18.49 Underweight", "18.5 Normal", "22.89 Normal", "22.9 Overweight", "29.99 Overweight", "30.0 Obese"};
        String[] male = {"18.49 Underweight", "18.5 Normal", "24.99 Normal", "25.0 Overweight", "29.99 Overweight", "30.0 Obese"};
        // The number before the space is typed as the weight.
        for (String want : female) assertEquals("BMI " + want, enter(a, "100", want.split(" ")[0]));
        a.findViewById(R.id.male).performClick();
        for (String want : male) assertEquals("BMI " + want, enter(a, "100", want.split(" ")[0]));
    }

    /** Records what the bar graph draws. */
    static class Recorder extends Canvas {
        /**
         * Each override records a call instead of drawing: a band as its paint colour in hex, a
         * label as its text, and the indicator as the x of its bitmap's centre.
         */
        final List<String> calls = new ArrayList<>();
        Recorder() { super(Bitmap.createBitmap(520, 160, Bitmap.Config.ARGB_8888)); }
        @Override public void drawRect(float l, float t, float r, float b, Paint p) { calls.add("band " + Integer.toHexString(p.getColor())); }
        @Override public void drawText(String text, float x, float y, Paint p) { calls.add(text); }
        @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint p) { calls.add("indicator " + Math.round(left + bitmap.getWidth() / 2f)); }
    }

    /**
     * Draws the bar once onto a fresh Recorder and joins the recorded calls with commas.
     */
    static String draw(BarGraphicView bar) {
        Recorder canvas = new Recorder();
        bar.draw(canvas);
        return String.join(",", canvas.calls);
    }

    @Test
    public void barDrawsBandsLabelsAndClampedIndicator() {
        BMIActivity a = Robolectric.buildActivity(BMIActivity.class).setup().get();
        BarGraphicView bar = a.graphView;
        // half is half the indicator drawable's width, the margin that clamping keeps at both
        // ends.
        int half = bar.indicator.getIntrinsicWidth() / 2;
        // BMI 0 was set before the layout measured the bar; measuring clamped it to the left end.
        assertTrue(bar.scale > 0);
        // The left end, 140, is BMI 14. The clamp adds half the indicator's width, converted from
        // pixels by scale, so the whole indicator stays inside the bar.
        assertEquals(140 + half / bar.scale, bar.progress, 0.01f);
        bar.measure(MeasureSpec.makeMeasureSpec(520, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(160, MeasureSpec.EXACTLY));
        bar.layout(0, 0, 520, 160);
        bar.setProgress(0);
        // At 520 px the range 140 to 400 is 260 units, so 2 px each. Clamping 0 to 140 + half / 2
        // puts the indicator's centre half px from the left edge.
        assertEquals(140 + half / 2f, bar.progress, 0.01f);
        // Each band is followed by the label of its left edge, and 40 closes the right end. With
        // the default female, the fourth band starts at 22.9.
        assertEquals("band ff8ac3ba,14,band ff33f27f,16,band ff55cf7d,18.5,band fff0f968,22.9,band ffffb73a,30,"
                + "band ffff3a3a,35,40,indicator " + half, draw(bar));

        a.findViewById(R.id.male).performClick();
        bar.setProgress(224.9f);
        assertEquals(224.9f, bar.progress, 0.01f);
        // After the male button that edge reads 25. Progress 224.9 is inside the range and kept:
        // (224.9 − 140) × 2 = 169.8 px, which rounds to 170.
        assertTrue(draw(bar).endsWith("18.5,band fff0f968,25,band ffffb73a,30,band ffff3a3a,35,40,indicator 170"));
        bar.setProgress(1000);
        // Anything above the top clamps to 400 − half / 2, which puts the indicator's centre at
        // 520 − half px.
        assertEquals(400 - half / 2f, bar.progress, 0.01f);
        assertTrue(draw(bar).endsWith("indicator " + (520 - half)));
    }
}

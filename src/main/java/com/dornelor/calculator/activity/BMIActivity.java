/*
 * Computes body mass index from a height in centimetres and a weight in kilograms and shows it as
 * text, a category label and a marker on a BarGraphicView. Both inputs share one text watcher, and
 * the reset button and the sex selectors have their own listeners; these call back into
 * calculateBmi and the band setters. isFemale picks both the category thresholds and the bar's
 * band boundaries. The bar works in tenths of BMI: progress is BMI × 10 and the bands' step of 10
 * turns boundary values back into BMI labels.
 */
package com.dornelor.calculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.control.BmiCalculateListener;
import app.ui.control.BmiTextWatcher;
import app.ui.control.FemaleSelectListener;
import app.ui.control.MaleSelectListener;
import app.analytics.PreferenceStore;

import com.dornelor.calculator.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BMIActivity extends BaseActivity {

    public MyTextView weightView;
    public MyTextView heightView;
    public RelativeLayout maleButton;
    public RelativeLayout femaleButton;
    public TextView bmiResultView;
    public TextView bmiDetailView;
    public RelativeLayout bmiLayout;
    public BarGraphicView graphView;
    /**
     * Starts as true, so the female button is selected and the female bands are drawn when the
     * screen opens.
     */
    public boolean isFemale = true;
    public boolean buyStatus;

    /**
     * Static entry points that apply the female or male band layout to a given activity.
     */
    public static void applyFemaleBands(BMIActivity activity) {
        activity.setFemaleBands();
    }

    public static void applyMaleBands(BMIActivity activity) {
        activity.setMaleBands();
    }

    @Override
    public int getTitleId() {
        return R.string.bmi;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bmi;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heightView = (MyTextView) findViewById(R.id.height);
        weightView = (MyTextView) findViewById(R.id.weight);
        heightView.setText(getString(R.string.bmi_height) + "/" + getString(R.string.bmi_cm));
        weightView.setText(getString(R.string.bmi_weight) + "/" + getString(R.string.bmi_kg));
        graphView = (BarGraphicView) findViewById(R.id.bmi_progress);
        femaleButton = (RelativeLayout) findViewById(R.id.female);
        femaleButton.setSelected(isFemale);
        if (isFemale) {
            setFemaleBands();
        } else {
            setMaleBands();
        }

        femaleButton.setOnClickListener(new FemaleSelectListener(this));
        maleButton = (RelativeLayout) findViewById(R.id.male);
        maleButton.setOnClickListener(new MaleSelectListener(this));
        findViewById(R.id.bmi_reset).setOnClickListener(new BmiCalculateListener(this));
        // One watcher instance serves both input fields.
        BmiTextWatcher watcher = new BmiTextWatcher(this);

        ((EditText)findViewById(R.id.bmi_height)).addTextChangedListener(watcher);
        ((EditText)findViewById(R.id.bmi_weight)).addTextChangedListener(watcher);

        heightView = (MyTextView) findViewById(R.id.height);
        weightView = (MyTextView) findViewById(R.id.weight);
        bmiResultView = (TextView) findViewById(R.id.bmi_result);
        bmiDetailView = (TextView) findViewById(R.id.bmi_result_detail);
        bmiLayout = (RelativeLayout) findViewById(R.id.bmi);
        // Runs after the result views are found, because calculateBmi writes to them.
        resetInputs();
        buyStatus = (boolean) PreferenceStore.get(this, "Buystatus", false);
        if (buyStatus) {

        } else {

        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Example: height 170 and weight 65 give 1.7 × 1.7 = 2.89 and 65 / 2.89 ≈ 22.491, which rounds
     * to 22.49. The bar progress is then 224.9, and the result is normal for both sexes.
     */
    public void calculateBmi() {
        EditText height = (EditText)findViewById(R.id.bmi_height);
        EditText weight = (EditText)findViewById(R.id.bmi_weight);
        String heightStr = height.getText().toString();
        String weightStr = weight.getText().toString();
        // Nothing changes while either field is empty or not yet a number, such as a lone ".".
        if (heightStr.length() != 0 && weightStr.length() != 0) {
            float heightCm;
            float weightKg;
            try {
                heightCm = Float.parseFloat(heightStr);
                weightKg = Float.parseFloat(weightStr);
            } catch (NumberFormatException e) {
                return;
            }
            float bmi;
            // True when the height is 0, as after resetInputs. The result shows as "BMI 0" and the
            // category text is hidden, though it is still set below.
            if (heightCm / 100 == 0) {
                bmi = 0;
                bmiResultView.setText("BMI " + (int) bmi);
                bmiDetailView.setVisibility(View.INVISIBLE);
            } else {
                // The quotient is computed in float and then rounded HALF_UP to two decimal places
                // through BigDecimal.
                BigDecimal b = BigDecimal.valueOf(weightKg / (heightCm / 100 * (heightCm / 100)));
                bmi = (b.setScale(2, RoundingMode.HALF_UP)).floatValue();
                bmiResultView.setText("BMI " + bmi);
                bmiDetailView.setVisibility(View.VISIBLE);
            }
            // ×10 puts the BMI on the bar's scale; 22.49 becomes 224.9, which sits between the
            // female boundaries 185 and 229.
            graphView.setProgress(bmi * 10);
            if (isFemale) {
                // The female normal range ends at 22.9, matching the 229 boundary in
                // setFemaleBands. The male range below ends at 25, matching 250.
                if (bmi < 18.5F) {
                    bmiDetailView.setText(R.string.bmi_result_thin);
                } else if (bmi < 22.9F) {
                    bmiDetailView.setText(R.string.bmi_result_normal);
                } else if (bmi < 30) {
                    bmiDetailView.setText(R.string.bmi_result_fat);
                } else {
                    bmiDetailView.setText(R.string.bmi_result_obese);
                }
            } else {
                if (bmi < 18.5F) {
                    bmiDetailView.setText(R.string.bmi_result_thin);
                } else if (bmi < 25) {
                    bmiDetailView.setText(R.string.bmi_result_normal);
                } else if (bmi < 30) {
                    bmiDetailView.setText(R.string.bmi_result_fat);
                } else {
                    bmiDetailView.setText(R.string.bmi_result_obese);
                }
            }
        }
    }


    /**
     * Writing "0" into both fields puts calculateBmi on the zero-height path, so it shows "BMI 0".
     */
    public void resetInputs() {
        ((EditText) findViewById(R.id.bmi_height)).setText("0");
        ((EditText) findViewById(R.id.bmi_weight)).setText("0");
        calculateBmi();
    }


    /**
     * Step 10 with boundaries 140…400 and a colour between each pair. The labels read 14, 16,
     * 18.5, 22.9, 30, 35 and 40.
     */
    public final void setFemaleBands() {
        graphView.setValues(10, 140, 0xff8ac3ba, 160, 0xff33f27f, 185, 0xff55cf7d, 229, 0xfff0f968, 300, 0xffffb73a, 350, 0xffff3a3a, 400);
    }

    /**
     * The same as the female bands except that the fourth boundary is 250, labelled 25.
     */
    public final void setMaleBands() {
        graphView.setValues(10, 140, 0xff8ac3ba, 160, 0xff33f27f, 185, 0xff55cf7d, 250, 0xfff0f968, 300, 0xffffb73a, 350, 0xffff3a3a, 400);
    }


}

/*
 * Lets the user pick a start date and an end date and shows the number of days between them.
 * onCreate fills the six date fields with today's date and attaches a click listener to each field
 * and to the start button. selectFieldByKey clears any result, marks one field as selected and
 * opens the wheel dialog for the start ("1") or end ("2") date. The static accessors expose the
 * views to listener classes in another package. daysInMonth and daysBetween do the calendar
 * arithmetic the listeners rely on.
 */
package com.dornelor.calculator.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.PreferenceStore;
import app.ui.control.CalculateDateListener;
import app.ui.control.DateConfirmClickListener;
import app.ui.control.DateDialogCancelListener;
import app.ui.control.DayButtonListener;
import app.ui.control.DayWheelChangeListener;
import app.ui.control.DayWheelScrollListener;
import app.ui.control.EndDayButtonListener;
import app.ui.control.EndMonthButtonListener;
import app.ui.control.EndYearButtonListener;
import app.ui.control.MonthButtonListener;
import app.ui.control.NumberRangeAdapter;
import app.ui.control.ScreenAdapter;
import app.ui.control.YearClickListener;

import com.android.common.SdkEnv;
import com.contrarywind.view.WheelView;
import com.dornelor.calculator.R;

import java.util.Calendar;

/**
 * 计算两个日期之间相差的天数
 */
public class DateActivity extends BaseActivity {

    public MyTextView yearStart;
    public MyTextView monthStart;
    public MyTextView dayStart;

    public MyTextView yearEnd;
    public MyTextView monthEnd;
    public MyTextView dayEnd;

    public TextView resultText;

    public TextView startButton;

    public LinearLayout resultLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((Boolean) PreferenceStore.get(this, "Eyeprotect", false)) {
            setTheme(R.style.theme_night);
        } else {
            setTheme(R.style.theme_day);
        }
        // Views are looked up right after super.onCreate, so the layout from getLayoutId must
        // already be in place by then.
        yearStart = (MyTextView) findViewById(R.id.year_content_s);
        // Each tag equals a key handled by selectFieldByKey.
        yearStart.setTag("year");

        monthStart = (MyTextView) findViewById(R.id.muth_content_s);
        monthStart.setTag("muth");

        dayStart = (MyTextView) findViewById(R.id.day_content_s);
        dayStart.setTag("day");
        yearEnd = (MyTextView) findViewById(R.id.year_content_e);
        yearEnd.setTag("end_year");

        monthEnd = (MyTextView) findViewById(R.id.muth_content_e);
        monthEnd.setTag("end_muth");

        dayEnd = (MyTextView) findViewById(R.id.day_content_e);
        dayEnd.setTag("end_day");

        resultLayout = (LinearLayout) findViewById(R.id.result_linear);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to show January as 1.
        int month = 1 + c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        yearStart.setText(year + "");
        yearEnd.setText(year + "");

        monthStart.setText(month + "");
        monthEnd.setText(month + "");

        dayStart.setText(day + "");
        dayEnd.setText(day + "");

        yearStart.setOnClickListener(new YearClickListener(this));

        monthStart.setOnClickListener(new MonthButtonListener(this));

        dayStart.setOnClickListener(new DayButtonListener(this));

        yearEnd.setOnClickListener(new EndYearButtonListener(this));

        monthEnd.setOnClickListener(new EndMonthButtonListener(this));

        dayEnd.setOnClickListener(new EndDayButtonListener(this));

        resultText = (TextView) findViewById(R.id.result);
        startButton = (TextView) findViewById(R.id.start_btn);
        startButton.setOnClickListener(new CalculateDateListener(this));


    }

    /**
     * Type "1" loads the wheels from the start fields; any other value loads them from the end
     * fields. The year wheel covers 1900 to 2099, so the item index is year - 1900; for example,
     * 2024 gives index 124. Month and day indexes are the value minus 1. The day wheel starts with
     * 31 entries, and both the year and month listeners receive it.
     */
    public final void showDatePicker(String type) {
        Log.e("exit:","aaa111");
        View view = View.inflate(this, R.layout.dialog_date_selecter, null);
        WheelView yearView = (WheelView) view.findViewById(R.id.year);
        yearView.setAdapter(new NumberRangeAdapter(1900, 2099));

        WheelView monthView = (WheelView) view.findViewById(R.id.muth);
        monthView.setAdapter(new NumberRangeAdapter(1, 12));

        WheelView dayView = (WheelView) view.findViewById(R.id.day);

        dayView.setAdapter(new NumberRangeAdapter(1, 31));

        yearView.setOnItemSelectedListener(new DayWheelScrollListener(this, dayView, yearView, monthView));
        monthView.setOnItemSelectedListener(new DayWheelChangeListener(this, dayView, yearView, monthView));
        if (type.equals("1")) {
            yearView.setCurrentItem(Integer.parseInt(yearStart.getText().toString()) - 1900);
            monthView.setCurrentItem(Integer.parseInt(monthStart.getText().toString()) - 1);
            dayView.setCurrentItem(Integer.parseInt(dayStart.getText().toString()) - 1);
        } else {
            yearView.setCurrentItem(Integer.parseInt(yearEnd.getText().toString()) - 1900);
            monthView.setCurrentItem(Integer.parseInt(monthEnd.getText().toString()) - 1);
            dayView.setCurrentItem(Integer.parseInt(dayEnd.getText().toString()) - 1);
        }
        ScreenAdapter.adaptView(view);
        // The dialog is shown first, and then the yes and no listeners are given it so they can
        // close it. The confirm listener also gets the type and the three wheels to read the
        // chosen date.
        AlertDialog dialog = SdkEnv.showCommonDialog(this, view);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        yes.setOnClickListener(new DateConfirmClickListener(this, dialog, type, yearView, monthView, dayView));
        no.setOnClickListener(new DateDialogCancelListener(this, dialog));

    }


    /**
     * Clears the shown result and every field's selected state, then selects and opens only the
     * field matching the key. An unknown key just clears.
     */
    public final void selectFieldByKey(String key) {
        resultText.setText("");
        resultLayout.setVisibility(View.INVISIBLE);
        yearStart.setSelected(false);
        dayStart.setSelected(false);
        monthStart.setSelected(false);


        yearEnd.setSelected(false);
        monthEnd.setSelected(false);
        dayEnd.setSelected(false);

        if (key.equals("year")) {
            yearStart.setSelected(true);
            showDatePicker("1");
        } else if (key.equals("muth")) {
            monthStart.setSelected(true);
            showDatePicker("1");
        } else if (key.equals("day")) {
            dayStart.setSelected(true);
            showDatePicker("1");
        } else if (key.equals("end_year")) {
            yearEnd.setSelected(true);
            showDatePicker("2");
        } else if (key.equals("end_muth")) {
            monthEnd.setSelected(true);
            showDatePicker("2");
        } else if (key.equals("end_day")) {
            dayEnd.setSelected(true);
            showDatePicker("2");
        }
    }

    /**
     * Static pass-throughs that let classes outside this package reach the activity's views and
     * methods.
     */
    public static void selectField(DateActivity activity, String key) {
        activity.selectFieldByKey(key);
    }

    public static TextView getResultText(DateActivity activity) {
        return activity.resultText;
    }

    public static LinearLayout getResultLayout(DateActivity activity) {
        return activity.resultLayout;
    }

    public static MyTextView getYearStart(DateActivity activity) {
        return activity.yearStart;
    }

    public static MyTextView getMonthStart(DateActivity activity) {
        return activity.monthStart;
    }

    public static MyTextView getDayStart(DateActivity activity) {
        return activity.dayStart;
    }

    public static MyTextView getYearEnd(DateActivity activity) {
        return activity.yearEnd;
    }

    public static MyTextView getMonthEnd(DateActivity activity) {
        return activity.monthEnd;
    }

    public static MyTextView getDayEnd(DateActivity activity) {
        return activity.dayEnd;
    }

    /**
     * Takes a 1-based month. Starting from day 1, roll moves DAY_OF_MONTH back by one without
     * changing the month, so it wraps to the month's last day. For example, year 2024 and month 2
     * go from Feb 1 to Feb 29 and return 29.
     */
    public static int daysInMonth(int year, int month) {
        Log.e("-----", year + "  " + month);
        Calendar calendar = Calendar.getInstance();//获得一个日历
        calendar.set(Calendar.YEAR, year);//设置年份
        calendar.set(Calendar.MONTH, month - 1);//设置月份
        calendar.set(Calendar.DAY_OF_MONTH, 1);//设置日期
        calendar.roll(Calendar.DAY_OF_MONTH, -1);//日期回滚一天，也就是获得的当月最后一天
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int daysBetween(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        Calendar start = Calendar.getInstance();
        // Months are converted to Calendar's zero-based form. The default lenient Calendar rolls
        // an out-of-range day forward, so Feb 30 becomes Mar 1 or Mar 2. Milliseconds are left
        // from getInstance on both calendars.
        start.set(startYear, startMonth - 1, startDay, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(endYear, endMonth - 1, endDay, 0, 0, 0);
        long startMillis = start.getTime().getTime();
        long endMillis = end.getTime().getTime();
        // A day is 1000 * 3600 * 24 ms. Rounding absorbs a summer-time hour and stray ms; the result is
        // negative when the end date is before the start. For example, 2024-01-01 to 2024-03-01
        // gives 60.
        return (int) Math.round((endMillis - startMillis) / (1000.0 * 3600 * 24));
    }

    @Override
    public boolean shouldInitSdk() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_date;
    }

    @Override
    public int getTitleId() {
        return R.string.DateTittle;
    }
}

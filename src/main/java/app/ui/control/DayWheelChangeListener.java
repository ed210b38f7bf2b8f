/*
 * Rebuilds the day wheel after any selection, so its numbers run from 1 to the value daysInMonth
 * gives for the year and month wheels.
 */
package app.ui.control;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.dornelor.calculator.activity.DateActivity;

public class DayWheelChangeListener implements OnItemSelectedListener {
    public final DateActivity activity;
    public final WheelView dayWheel;
    public final WheelView yearWheel;
    public final WheelView monthWheel;

    public DayWheelChangeListener(DateActivity activity, WheelView dayWheel, WheelView yearWheel, WheelView monthWheel) {
        this.activity = activity;
        this.dayWheel = dayWheel;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
    }

    @Override
    public void onItemSelected(int i) {
        // The selected index i is ignored and the wheels' current items are read instead. Year
        // index 124 is passed as 2024, and month index 1 is passed as month 2.
        dayWheel.setAdapter(new NumberRangeAdapter(1, DateActivity.daysInMonth(1900 + yearWheel.getCurrentItem(), monthWheel.getCurrentItem() + 1)));
    }
}

package app.ui.control;

import android.animation.ValueAnimator;
import android.util.TypedValue;

import com.dornelor.calculator.activity.MainActivity;

public class TextSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;

    public TextSizeAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Integer updatedValue = (Integer) animator.getAnimatedValue();
        // The cast requires an int animator, so values must be integer pixel sizes.
        MainActivity.getResultView(activity).setTextSize(TypedValue.COMPLEX_UNIT_PX, updatedValue);
    }
}

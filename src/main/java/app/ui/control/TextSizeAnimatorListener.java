package app.ui.control;

import android.animation.ValueAnimator;

import com.dornelor.calculator.activity.MainActivity;

public class TextSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;

    public TextSizeAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Integer updatedValue = (Integer) animator.getAnimatedValue();
        // Unit 0 is pixels, and the cast requires an int animator, so values must be integer pixel
        // sizes.
        MainActivity.getResultView(activity).setTextSize(0, (float) updatedValue);
    }
}

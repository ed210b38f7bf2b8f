/*
 * Chains a scale-in of MainActivity's input view onto the end of another animation. When that
 * animation ends, the input view is made visible and grown from half size to full size on both
 * axes together over 200 ms.
 */
package app.ui.control;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.dornelor.calculator.activity.MainActivity;

public class ScaleInAnimatorListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public ScaleInAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Start, cancel and repeat need no action; only the end starts the scale-in.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view becomes visible before the scale starts, so it first appears at 0.5 scale.
        MainActivity.getInputView(activity).setVisibility(View.VISIBLE);
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(MainActivity.getInputView(activity), "scaleX", 0.5f, 1f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(MainActivity.getInputView(activity), "scaleY", 0.5f, 1f);
        AnimatorSet scaleInSet = new AnimatorSet();
        scaleInSet.play(scaleInX).with(scaleInY);
        scaleInSet.setDuration(200L);
        scaleInSet.start();
    }

    /**
     * A cancelled Animator still calls onAnimationEnd afterwards, so the scale-in runs after a
     * cancel too.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

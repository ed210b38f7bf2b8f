/*
 * Toggles the five-star look of the rating dialog, using MainActivity's show-rate flag as the
 * toggle state. When the flag is set, all five stars switch to five_a and the flag is cleared.
 * Otherwise only the first star switches to five_b and the flag is set, so repeated clicks
 * alternate between the two branches.
 */
package app.ui.control;

import android.view.View;
import android.widget.ImageView;

import com.dornelor.calculator.R;
import com.dornelor.calculator.activity.MainActivity;

public class RatingFiveStarListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;

    public RatingFiveStarListener(MainActivity activity,
                                  ImageView star1,
                                  ImageView star2,
                                  ImageView star3,
                                  ImageView star4,
                                  ImageView star5) {
        this.activity = activity;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
    }

    @Override
    public void onClick(View view) {
        // The four-, three-, two-star and like listeners set this flag to true in their reset
        // branches, which sends the next click here.
        if (MainActivity.getShowRateFlag(activity)) {
            star1.setImageResource(R.drawable.five_a);
            star2.setImageResource(R.drawable.five_a);
            star3.setImageResource(R.drawable.five_a);
            star4.setImageResource(R.drawable.five_a);
            star5.setImageResource(R.drawable.five_a);
            MainActivity.setShowRateFlag(activity, false);
        } else {
            // Stars two to five keep whatever image they had before.
            star1.setImageResource(R.drawable.five_b);
            MainActivity.setShowRateFlag(activity, true);
        }
    }
}

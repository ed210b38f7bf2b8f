/*
 * Scales views laid out for a fixed design width to the real screen. setDesignSize must run first:
 * it sets the shared static factors that every scale method and the recursive adapt methods
 * multiply by, and until then they are 0. Each adapt call rescales the current values in place, so
 * running it twice on one view applies the factor twice.
 */
package app.ui.control;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

// Scales text, sizes, paddings and margins of views from a design width to the screen width.
public class ScreenAdapter {

	public static float widthScale;

	public static float heightScale;


	/**
	 * Example: a 1080-pixel-wide screen with design width 720 gives 1.5 for both factors;
	 * designHeight is only checked, and the height factor copies the width factor.
	 */
	public static void setDesignSize(Activity activity, int designWidth, int designHeight) {

		if (activity == null || designWidth < 1 || designHeight < 1) {
			throw new RuntimeException("act " + activity + " designWidth " + designWidth + " designHeight " + designHeight);
		}

		Display display = activity.getWindowManager().getDefaultDisplay();

		int screenWidth = display.getWidth();


		widthScale = ((float) screenWidth) / designWidth;

		heightScale = widthScale;
	}


	public static int scaleWidth(int originalWidth) {
		// The cast truncates: with factor 1.5, scaleWidth(7) gives 10.
		return (int) (originalWidth * widthScale);
	}

	public static int scaleHeight(int originalHeight) {
		return (int) (originalHeight * heightScale);
	}

	public static float scaleHeightFloat(float originalHeight) {
		return originalHeight * heightScale;
	}

	public static void adaptActivity(Activity activity) {
		View root = activity.getWindow().getDecorView();

		adaptView(root);
	}

	public static void adaptView(View view) {
		if (view == null)
			return;



		adaptTextSize(view);

		adaptLayoutSize(view);

		adaptPadding(view);

		adaptMargin(view);

		if (view instanceof ViewGroup) {
			adaptChildren((ViewGroup) view);
		}

	}

	public static void adaptViewTracked(View view, Map<View, Boolean> tracked) {
		if (view == null)
			return;

		adaptTextSize(view);

		adaptLayoutSize(view);

		adaptPadding(view);

		adaptMargin(view);

		// Children are skipped for any view group that is a key of tracked; this method only reads
		// the map and never adds to it.
		if (!tracked.containsKey(view) && view instanceof ViewGroup) {
			adaptChildrenTracked((ViewGroup) view, tracked);
		}

	}

	public static void adaptChildrenTracked(ViewGroup parent, Map<View, Boolean> tracked) {
		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; ++i) {
			View child = parent.getChildAt(i);

			if (child != null)
				adaptViewTracked(child, tracked);
		}

	}

	public static void adaptChildren(ViewGroup parent) {
		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; ++i) {
			View child = parent.getChildAt(i);

			if (child != null)
				adaptView(child);
		}

	}

	public static void adaptMargin(View view) {
		// Only views whose layout params carry margins are changed; all others are left as they
		// are.
		if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
			return;

		ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

		if (ml == null)
			return;

		ml.leftMargin = scaleWidth(ml.leftMargin);

		ml.topMargin = scaleHeight(ml.topMargin);

		ml.rightMargin = scaleWidth(ml.rightMargin);

		ml.bottomMargin = scaleHeight(ml.bottomMargin);

	}

	public static void adaptPadding(View view) {
		int pl = view.getPaddingLeft();
		int pt = view.getPaddingTop();
		int pr = view.getPaddingRight();
		int pb = view.getPaddingBottom();


		pl = scaleWidth(pl);

		pt = scaleHeight(pt);

		pr = scaleWidth(pr);

		pb = scaleHeight(pb);


		view.setPadding(pl, pt, pr, pb);

	}

	public static void adaptLayoutSize(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();

		if (lp == null)
			return;

		// Equality is checked before scaling, so at factor 1.5 a 100 by 100 view becomes 150 by
		// 150, with its height copied from the scaled width.
		boolean isSquare = lp.width == lp.height;


		// Values that are not positive, such as MATCH_PARENT and WRAP_CONTENT, are special
		// constants and are not scaled.
		if (lp.width > 0)
			lp.width = scaleWidth(lp.width);

		if (lp.height > 0) {
			if (isSquare)
				lp.height = lp.width;
			else
				lp.height = scaleHeight(lp.height);
		}

		view.setMinimumWidth(scaleWidth(view.getMinimumWidth()));
		view.setMinimumHeight(scaleWidth(view.getMinimumHeight()));
	}

	public static void adaptTextSize(View view) {
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// getTextSize returns pixels, so the scaled size is set in pixel units to avoid a
			// second density conversion.
			float textSize = tv.getTextSize();


			float scaledSize = textSize * widthScale;

			tv.setIncludeFontPadding(false);

			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize);
		}


	}
}

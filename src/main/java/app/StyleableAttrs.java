package app;

import com.dornelor.calculator.R;

/**
 * Styleable attribute arrays of the app's custom text views (index 0: font asset path).
 */
public final class StyleableAttrs {
    public static final int[] TypefaceEditText = R.styleable.TypefaceEditText;
}

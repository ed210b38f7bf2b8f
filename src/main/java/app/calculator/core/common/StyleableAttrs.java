package app.calculator.core.common;

import com.dornelor.calculator.R;

/**
 * Styleable attributes of BarGraphicView: 0 text size, 1 text colour, 2 progress, 3 indicator
 * drawable, 4 font.
 */
public final class StyleableAttrs {
    public static final int[] BarGraphicView = R.styleable.BarGraphicView;
}

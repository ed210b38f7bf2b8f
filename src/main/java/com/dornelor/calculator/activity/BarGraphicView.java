/*
 * Draws a horizontal bar of coloured bands from an array that alternates boundary values and
 * colours, puts a label under each boundary, and draws an indicator bitmap at the current progress
 * value. onMeasure sets scale, the pixels per value unit, from the measured width and the value
 * range set by setValues. setProgress clamps the value so the indicator stays inside the bar, and
 * it re-clamps whenever scale changes. Padding is read from the layout, scaled, and then removed
 * from the view so that onDraw applies it itself.
 */
package com.dornelor.calculator.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import app.ui.control.ScreenAdapter;

import com.dornelor.calculator.R;

public class BarGraphicView extends View {

    public Paint paint;
    public Drawable indicator;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Boundaries sit at even indexes and colours at odd indexes, so the array has an odd length
     * that starts and ends with a boundary.
     */
    public int[] values;
    /**
     * Divisor for label text; with 10, a boundary of 185 is shown as 18.5.
     */
    public int step;
    public float scale;
    /**
     * The last boundary minus the first; it stays 0 until setValues runs, which keeps onMeasure
     * from dividing by it.
     */
    public float maxValue;
    public int textColor;
    public float textSize;
    /**
     * Stored in value units, the same units as the boundaries.
     */
    public float progress;

    public BarGraphicView(Context context) {
        super(context);

        // With no attributes, the padding, text settings and indicator keep their defaults, and
        // the indicator stays null.
        initAttributes(null);
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);

        // Gives the layout preview sample bands to draw.
        if (isInEditMode()) {
            setValues(10, 140, 0xff8ac3ba, 160, 0xff33f27f, 185, 0xff55cf7d, 250, 0xfff0f968, 300, 0xffffb73a,
                    350, 0xffff3a3a, 400);
        }
        if (attrs != null) {
            // The padding is scaled into these fields and the view's own padding is set to 0, so
            // onDraw applies it only once.
            paddingTop = ScreenAdapter.scaleHeight(getPaddingTop());
            paddingLeft = ScreenAdapter.scaleHeight(getPaddingLeft());
            paddingRight = ScreenAdapter.scaleHeight(getPaddingRight());
            paddingBottom = ScreenAdapter.scaleHeight(getPaddingBottom());
            setPadding(0,0,0, 0);
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BarGraphicView);
            indicator = a.getDrawable(R.styleable.BarGraphicView_barThumb);
            textColor = a.getColor(R.styleable.BarGraphicView_barLabelTextColor, 0xff000000);
            // Defaults to 12 px when the attribute is absent, then the value is scaled.
            textSize = a.getDimensionPixelSize(R.styleable.BarGraphicView_barLabelSize, 12 );
            textSize = ScreenAdapter.scaleHeightFloat(textSize);
            int fontRes = a.getResourceId(R.styleable.BarGraphicView_barTypeface, 0);
            if (fontRes != 0) {
                paint.setTypeface(ResourcesCompat.getFont(getContext(), fontRes));
            }
            // scale is still 0 here, so setProgress stores the raw value and onMeasure clamps it
            // later.
            setProgress(a.getInt(R.styleable.BarGraphicView_barProgress, 0));
            a.recycle();
        }
    }

    public BarGraphicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public BarGraphicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BarGraphicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(attrs);
    }

    /**
     * The array must be non-empty. For the female bands, maxValue = 400 − 140 = 260. scale is not
     * recomputed here; it is set on the next onMeasure.
     */
    public void setValues(int step, int... values) {
        this.step = step;
        this.values = values;
        this.maxValue = values[values.length - 1] - values[0];
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values != null) {
            float height = getHeight();
            // Bars stop above the label line and the bottom padding; labels are drawn with their
            // baseline at the full height.
            float graphHeight = (height - this.textSize - this.paddingBottom);

            // values holds boundaries at even indexes and band colors at odd indexes
            for (int i = 0, space = values.length - 1; i < space; i += 2) {
                float left = paddingLeft + (values[i] - values[0]) * scale;
                float right = (values[i + 2] - values[0]) * scale - paddingRight;
                paint.setColor(values[i + 1]);
                canvas.drawRect(left, paddingTop, right, graphHeight, paint);
                paint.setTextSize(this.textSize);
                paint.setColor(this.textColor);
                drawLabel(canvas, values[i], left - paddingLeft, height, i);
            }

            // The loop labels only the left boundary of each band, so the last boundary is
            // labelled here, at the full range width.
            drawLabel(canvas, values[values.length - 1], maxValue * scale, height, values.length - 1);

            if (indicator != null) {
                float left = progress - values[0];
                // The indicator must be a BitmapDrawable. Its bitmap is centred on the progress
                // position and drawn from the top edge.
                Bitmap image = ((BitmapDrawable) indicator).getBitmap();
                canvas.drawBitmap(image, left * scale - (image.getWidth() / 2), 0, null);
            }
        }
    }

    /**
     * Divisible values print as integers and others as floats, so 140 gives "14" and 185 gives
     * "18.5". The first label is left-aligned, the last is right-aligned, and the rest are centred
     * on their offset.
     */
    public final void drawLabel(Canvas canvas, int value, float offset, float baseY, int index) {
        String valueStr;
        if (value % step == 0) {
            valueStr = String.valueOf(value / step);
        } else {
            valueStr = String.valueOf(((float) value) / step);
        }

        if (index == 0) {
            canvas.drawText(valueStr, offset, baseY, paint);
        } else if (index == values.length - 1) {
            canvas.drawText(valueStr, offset - paint.measureText(valueStr), baseY, paint);
        } else {
            canvas.drawText(valueStr, offset - paint.measureText(valueStr) / 2, baseY, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skipped until the range is known. Once scale changes, the stored progress is clamped
        // again against the new width.
        if (maxValue != 0) {
            this.scale = getMeasuredWidth() / maxValue;
            //更新进度指示器
            setProgress(progress);
        }
    }

    public void setProgress(float progress) {
        // Once scale is positive, an indicator drawable is required. For example, with scale 2 and
        // a 40 px indicator, half its width is 10 units, so progress 0 with a first boundary of
        // 140 becomes 150, keeping the bitmap fully inside the bar.
        if (scale > 0) {
            if (progress < values[0]) {
                this.progress = values[0] + indicator.getIntrinsicWidth() / 2 / scale;
            } else if (progress > values[values.length - 1]) {
                this.progress = values[values.length - 1] - indicator.getIntrinsicWidth() / 2 / scale;
            } else {
                this.progress = progress;
            }
        } else {
            // Before measuring, the value is kept as given; onMeasure clamps it afterwards.
            this.progress = progress;
        }
        postInvalidate();
    }
}

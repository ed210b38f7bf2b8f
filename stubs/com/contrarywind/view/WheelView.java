// Stand-in for the wheel-picker library's WheelView (library not served here): shows the selected
// item large in the middle with up to two neighbours above and below, moves the selection one item
// per item height of vertical drag (drag up = next item), and tells the listener on release.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;
    private static final int SELECTED_COLOR = 0xFF2A2A2A;
    private static final int OTHER_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1f, density));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentItem = clamp(index);
        invalidate();
    }

    public int getCurrentItem() {
        return clamp(currentItem);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Keeps an index inside the adapter's range (0 when there is no item). */
    private int clamp(int index) {
        int count = count();
        if (adapter == null) {
            return Math.max(0, index);
        }
        return count <= 0 ? 0 : Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        int content = getHeight() - getPaddingTop() - getPaddingBottom();
        return content > 0 ? (float) content / VISIBLE_ROWS : 40 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (80 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (40 * density * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - item / 2, getWidth() - getPaddingRight(), centerY - item / 2, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + item / 2, getWidth() - getPaddingRight(), centerY + item / 2, linePaint);
        int count = count();
        int selected = getCurrentItem();
        for (int offset = -VISIBLE_ROWS / 2; offset <= VISIBLE_ROWS / 2; offset++) {
            int index = selected + offset;
            if (index < 0 || index >= count) {
                continue;
            }
            boolean isSelected = offset == 0;
            textPaint.setColor(isSelected ? SELECTED_COLOR : OTHER_COLOR);
            textPaint.setTextSize(item * (isSelected ? 0.6f : 0.45f));
            float y = centerY + offset * item;
            float baseline = y - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = getCurrentItem();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getY());
                if (currentItem != downItem) {
                    if (listener != null) {
                        listener.onItemSelected(currentItem);
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setCurrentItem(downItem);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** One item per item height of movement from the touch-down point; moving up selects the next. */
    private void moveTo(float y) {
        // Selection jumps one whole item per item height of drag and stops where the finger lifts,
        // with no fling or smooth scrolling; the library's WheelView keeps scrolling with inertia
        // after a fling and eases to the nearest item.
        int steps = (int) ((downY - y) / itemHeight());
        int index = clamp(downItem + steps);
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }
}

// Stand-in for WheelView 4.1.x (not served here): a vertical wheel of text rows; drag or fling,
// it settles on the row in the middle band.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list as a vertical wheel. scrollY is the pixel offset of row 0 from the middle band, so
 * a settled wheel has scrollY = selectedItem * itemHeight. Touch drags change scrollY, and a
 * release starts a snap, a tap step or a row-aligned fling on the OverScroller. computeScroll then
 * advances the scroller and, once it rests on a row, updates selectedItem and calls the listener
 * only if the index changed.
 */
public class WheelView extends View {

    /** Called when the wheel settles on a row. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int ITEMS_VISIBLE = 7;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private List<?> items = new ArrayList<>();
    private float lineSpacingMultiplier = 1.6f;
    private int scrollY;
    private int selectedItem;
    private float lastY;
    private float downY;
    private boolean dragging;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paintOuterText.setColor(0xFFa8a8a8);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(0xFF2a2a2a);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(0xFFd5d5d5);
        setTextSize(18);
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            float textSize = getResources().getDisplayMetrics().density * size;
            paintOuterText.setTextSize(textSize);
            paintCenterText.setTextSize(textSize);
            scrollY = selectedItem * itemHeight();
            requestLayout();
            invalidate();
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // This stub stores any non-zero multiplier, negatives included, whereas the library clamps
        // it to the range 1.0 to 4.0.
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            scrollY = selectedItem * itemHeight();
            requestLayout();
            invalidate();
        }
    }

    /**
     * The library's WheelView takes its rows through setAdapter with a WheelAdapter; this stub
     * takes a plain List instead and treats null as an empty list.
     */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        scroller.forceFinished(true);
        setCurrentItem(Math.min(selectedItem, Math.max(0, this.items.size() - 1)));
    }

    public void setCurrentItem(int currentItem) {
        // This stub clamps the index into 0..size-1 (0 for an empty list) and scrolls to that row,
        // whereas the library stores the given index as is.
        selectedItem = Math.max(0, Math.min(currentItem, Math.max(0, items.size() - 1)));
        scrollY = selectedItem * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Row text as the library shows it. */
    private static String getContentText(Object item) {
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewData) {
            return String.valueOf(((IPickerViewData) item).getPickerViewText());
        } else if (item instanceof Integer) {
            return String.format("%02d", (int) item);
        }
        return item.toString();
    }

    private int itemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        return Math.max(1, (int) ((fm.descent - fm.ascent) * lineSpacingMultiplier));
    }

    private int maxScroll() {
        return Math.max(0, items.size() - 1) * itemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * ITEMS_VISIBLE + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paintIndicator);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintIndicator);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = Math.max(0, (int) ((scrollY - centerY) / itemHeight) - 1);
        int last = Math.min(items.size() - 1, (int) ((scrollY + centerY) / itemHeight) + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollY;
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            canvas.drawText(getContentText(items.get(i)), centerX, y + baselineShift,
                    center ? paintCenterText : paintOuterText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                lastY = event.getY();
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollY = (int) Math.max(0, Math.min(maxScroll(), scrollY + dy));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap above or below the middle band moves to the tapped row.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    smoothScrollTo((selectedItem + rows) * itemHeight());
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollY, 0, velocity, 0, 0, 0, maxScroll());
                    // End the fling on a row boundary.
                    int finalY = Math.round(scroller.getFinalY() / (float) itemHeight()) * itemHeight();
                    scroller.setFinalY(Math.max(0, Math.min(maxScroll(), finalY)));
                    postInvalidateOnAnimation();
                } else {
                    smoothScrollTo(Math.round(scrollY / (float) itemHeight()) * itemHeight());
                }
                dragging = false;
                break;
        }
        return true;
    }

    private void smoothScrollTo(int target) {
        target = Math.max(0, Math.min(maxScroll(), target));
        scroller.startScroll(0, scrollY, 0, target - scrollY, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            postInvalidateOnAnimation();
            if (!scroller.isFinished()) {
                return;
            }
        } else if (dragging || items.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(items.size() - 1, Math.round(scrollY / (float) itemHeight())));
        if (scrollY != index * itemHeight()) {
            smoothScrollTo(index * itemHeight());
            return;
        }
        if (index != selectedItem) {
            selectedItem = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }
}

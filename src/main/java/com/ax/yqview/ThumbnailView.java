/*
 * Darkens the image with a translucent black SRC_ATOP color filter on touch down and clears it on
 * up or cancel. This happens only when the view is enabled and clickable or long-clickable.
 */
package com.ax.yqview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片按钮：按下时图片变暗，抬起或取消时恢复；removeFilter() 清掉残留的变暗效果
 */
public class ThumbnailView extends ImageView {
    private static final int PRESSED_FILTER = 0x55000000;

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && (isClickable() || isLongClickable())) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // SRC_ATOP tints only the opaque pixels of the image and leaves its
                    // transparent areas as they are.
                    setColorFilter(PRESSED_FILTER, PorterDuff.Mode.SRC_ATOP);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeFilter();
                    break;
            }
        }
        // Always hands the event to super, so click and long-click handling still run; the filter
        // only changes how the view looks.
        return super.onTouchEvent(event);
    }

    /**
     * Public so callers can clear the tint directly; clearColorFilter also removes any other color
     * filter set on the view.
     */
    public void removeFilter() {
        clearColorFilter();
    }
}

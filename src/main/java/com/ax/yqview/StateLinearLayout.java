/*
 * Drives the layout's alpha from its pressed state, recomputing it every time the drawable state
 * changes.
 */
package com.ax.yqview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按下时半透明的 LinearLayout
 */
public class StateLinearLayout extends LinearLayout {
    private static final float PRESSED_ALPHA = 0.6f;

    public StateLinearLayout(Context context) {
        super(context);
    }

    public StateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super so isPressed already reflects the new state; any state that is not
        // pressed, such as release or cancel, restores alpha 1.
        setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
    }
}

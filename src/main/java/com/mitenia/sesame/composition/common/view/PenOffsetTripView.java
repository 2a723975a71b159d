/*
 * Prompt panel for adjusting the pen's contact point, inflated from pen_offset_trip_view. Callers
 * attach handlers to its cancel and confirm buttons.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

/**
 * 触点调整提示
 */
public class PenOffsetTripView extends FrameLayout {

    public PenOffsetTripView(@NonNull Context context) {
        this(context, null);
    }

    public PenOffsetTripView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenOffsetTripView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // later findViewById calls on this view reach the buttons.
        inflate(context, R.layout.pen_offset_trip_view, this);

    }

    public void setCancleClickListener(OnClickListener listener) {
        // The lookup runs again on every call, so calling this again replaces the previous
        // handler.
        findViewById(R.id.cancel).setOnClickListener(listener);
    }

    public void setSyncClickListener(OnClickListener listener) {
        findViewById(R.id.confirm).setOnClickListener(listener);
    }
}

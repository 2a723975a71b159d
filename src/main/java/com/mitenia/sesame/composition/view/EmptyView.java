/*
 * A placeholder view that only inflates the empty-state layout into itself, with no bindings.
 */
package com.mitenia.sesame.composition.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mitenia.sesame.composition.R;

public class EmptyView extends FrameLayout {
    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null root and added with this frame's default layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null, false);
        addView(view);
    }
}

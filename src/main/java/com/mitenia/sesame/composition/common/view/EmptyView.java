/*
 * Wraps the empty_view layout in a FrameLayout so it can be placed as one view; the layout is
 * inflated without a parent and then added as the only child.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class EmptyView extends FrameLayout {


    public EmptyView(@NonNull Context context) {
        this(context,null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null, false);
        addView(inflate);
    }
}

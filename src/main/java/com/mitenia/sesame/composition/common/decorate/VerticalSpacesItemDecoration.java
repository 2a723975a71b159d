/*
 * Applies fixed left, right and bottom offsets to every RecyclerView item, plus a top offset for
 * the item at layout position 0.
 */
package com.mitenia.sesame.composition.common.decorate;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 这里设置纵向间隔
 */
public class VerticalSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int last;

    public VerticalSpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // With the four-argument constructor, last takes the same value as bottom.
        this.last = bottom;
    }

    public VerticalSpacesItemDecoration(int left, int top, int right, int bottom, int last) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.last = last;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect, so items after the first keep a top offset of 0.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildLayoutPosition(view) == 0)
            outRect.top = top;
    }
}

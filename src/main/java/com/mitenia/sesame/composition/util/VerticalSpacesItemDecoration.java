/*
 * RecyclerView decoration that gives every item the same left, right and bottom spacing and adds
 * the top spacing only above the first item.
 */
package com.mitenia.sesame.composition.util;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;
    private int last;

    /**
     * The four-value form sets last to the bottom value.
     */
    public VerticalSpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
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
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;

        // 只有第一项设置上边距
        if(parent.getChildLayoutPosition(view) == 0) {
            outRect.top = top;
        }
    }
}

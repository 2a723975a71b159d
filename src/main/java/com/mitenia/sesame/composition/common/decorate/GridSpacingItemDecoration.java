package com.mitenia.sesame.composition.common.decorate;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局时公用的item间隔
 * eg:rv.addItemDecoration(new GridSpacingItemDecoration(int spanCount, int spacing, false));
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//每行item的个数
    private int spacing;//item之间的边距
    private boolean includeEdge;//是否有边距

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Splits spacing across columns so every column gets the same total width. Example: spanCount
     * 3, spacing 30 with edges gives column 0 left 30 and right 10, column 1 left 20 and right 20,
     * column 2 left 10 and right 30.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returns NO_POSITION (-1) for a view being removed, which makes column negative.
        int position = parent.getChildAdapterPosition(view);
        // item position
        int column = position % spanCount;
        // item column

        if (includeEdge) {
            // Integer division truncates, so per-column offsets can differ by 1px when spacing is
            // not a multiple of spanCount.
            outRect.left = spacing - column * spacing / spanCount;
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;
            // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) {
                // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            // item bottom
        } else {
            // Without edges, the first column has left 0 and the last column has right 0, so only
            // inner gaps remain.
            outRect.left = column * spacing / spanCount;
            // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                // top
                outRect.top = spacing;
                // item top
            }
        }
    }
}

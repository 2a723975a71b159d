/*
 * Draws a one-colour horizontal line under each visible RecyclerView child and reserves room for
 * it below every item. getItemOffsets adds mDividerHeight pixels of bottom space to each item, and
 * onDraw strokes a line of that same width at each child's bottom edge. Every constructor goes
 * through defaultInit, so the Paint is always ready before drawing.
 */
package com.mitenia.sesame.composition.common.decorate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.common.util.PxUtis;

public class ItemLineDecoration extends RecyclerView.ItemDecoration {
    /**
     * The initial 2 is always overwritten, since every constructor calls defaultInit.
     */
    private int mDividerHeight = 2;
    private int mColor;
    private Paint mPaint;
    private boolean lastLine = true;

    public ItemLineDecoration() {
        defaultInit(PxUtis.dpToPx(2), Color.parseColor("#f1f1f1"));
    }

    public ItemLineDecoration(int dividerHeight, int color) {
        defaultInit(dividerHeight, color);
    }

    /**
     * Uses the same 2dp, light-grey defaults as the no-argument constructor, but stops drawing
     * before the last child.
     */
    public ItemLineDecoration(boolean hideLastLine) {
        defaultInit(PxUtis.dpToPx(2), Color.parseColor("#f1f1f1"));
        lastLine = false;
    }

    private void defaultInit(int dividerHeight, int color) {
        mDividerHeight = dividerHeight;
        mColor = color;
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        // Stroke width matches the reserved gap, and the line is centred on the child's bottom
        // edge.
        mPaint.setStrokeWidth(mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // The last attached child is not always the last adapter item, so when scrolled the
            // hidden line can be a middle item's.
            if (!lastLine && i == childCount - 1) {
                return;
            }
            View childView = parent.getChildAt(i);
            int top = childView.getBottom();
            float startX = parent.getPaddingLeft() + childView.getPaddingLeft();
            // Runs across the child's width minus its right padding, shifted by the parent's left
            // padding to match startX.
            float stopX = childView.getWidth() - childView.getPaddingRight() + parent.getPaddingLeft();
            float stopY = top;
            c.drawLine(startX, stopY, stopX, stopY, mPaint);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is reserved for every item, including the last one even when its line is not
        // drawn.
        outRect.set(0, 0, 0, mDividerHeight);
    }
}

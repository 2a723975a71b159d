/*
 * Draws a horizontal divider under each visible RecyclerView child and reserves the same height
 * below every item. Thickness in pixels and color are set once through defaultInit, which also
 * builds the Paint. The constructors take a dp height, a pixel height with a color, or a boolean
 * form that hides the line under the last visible child.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.App;

public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    /**
     * Every constructor overwrites this default through defaultInit.
     */
    private int mDividerHeight = 2;
    private int mColor;
    /**
     * When false, onDraw stops before the last visible child, but getItemOffsets still reserves
     * space below it.
     */
    private boolean lastLine = true;

    public LineItemDecoration() {
        this.defaultInit(this.dp2px(2), Color.parseColor("#f1f1f1"));
    }

    public LineItemDecoration(int heightDp) {
        this.defaultInit(this.dp2px(heightDp), Color.parseColor("#f1f1f1"));
    }

    public LineItemDecoration(int heightPx, int color) {
        this.defaultInit(heightPx, color);
    }

    /**
     * Uses the default 2dp height and color and hides the line under the last visible child.
     */
    public LineItemDecoration(boolean isLastLine){
        this.defaultInit(this.dp2px(2), Color.parseColor("#f1f1f1"));
        lastLine =false;
    }

    private void defaultInit(int mDividerHeight, int mColor) {
        this.mDividerHeight = mDividerHeight;
        this.mColor = mColor;
        this.mPaint = new Paint();
        this.mPaint.setColor(this.mColor);
        this.mPaint.setAntiAlias(true);
        // The stroke width equals the divider height, so the drawn line is that many pixels thick,
        // centered on its y.
        this.mPaint.setStrokeWidth((float)this.mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            // The index counts attached children, so this is the last visible row, not necessarily
            // the last adapter item.
            if(!lastLine && i == childCount -1){
                return;
            }
            View child = parent.getChildAt(i);
            // The line sits on the child's bottom edge; because the stroke is centered, half its
            // width overlaps the child and half falls into the reserved offset.
            float startY = (float)child.getBottom();
            // The horizontal span runs from the parent's plus the child's left padding to the
            // child's width minus its right padding, shifted by the parent's left padding.
            c.drawLine((float)parent.getPaddingLeft() + (float)child.getPaddingLeft(), startY, (float)(child.getWidth() - child.getPaddingRight()) + (float)parent.getPaddingLeft(), startY, this.mPaint);
        }

    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets a bottom offset equal to the divider height and no inset on the other
        // sides.
        outRect.set(0, 0, 0, this.mDividerHeight);
    }

    /**
     * Converts with the application context's display metrics and truncates; for example, 2dp at
     * density 2.75 gives 5.5 and returns 5.
     */
    protected int dp2px(int dp) {
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getAppContext().getResources().getDisplayMetrics());
        return (int)value;
    }
}

/*
 * A RelativeLayout that starts collapsed at zero height and animates its own layout height between
 * 0 and the tallest height it has measured. expand, collapse and toggleExpand set the target
 * state, and the animation reads that state to choose its direction.
 */
package com.mitenia.sesame.composition.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandLayout extends RelativeLayout {

    private View layoutView;

    private boolean isExpand;

    /**
     * In milliseconds. Half of it is spent as a start delay and half as the animation itself.
     */
    private long animationDuration = 200;

    /**
     * Becomes true after the first size change. From then on, height is controlled by the layout
     * params set during animation, not by onMeasure.
     */
    private boolean onSizeChanged;

    /**
     * The largest measured height seen so far, used as the expanded height. It never shrinks.
     */
    private int viewHeight;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutView = this;
        isExpand = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = Math.max(viewHeight, getMeasuredHeight());
        if (!isExpand && !onSizeChanged) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onSizeChanged = true;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public static void setViewHeight(View view, int height) {
        // Needs the view to have layout params, which means it must already be attached to a
        // parent.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.requestLayout();
    }

    /**
     * Expanding animates from 0 to viewHeight, and collapsing from viewHeight to 0. With the
     * default 200 ms, the change waits 100 ms and then runs for 100 ms.
     */
    private void animateToggle(long time) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                isExpand ? new float[]{0, viewHeight}
                        : new float[]{viewHeight, 0});
        long halfTime = time / 2;
        valueAnimator.setDuration(halfTime);
        valueAnimator.setStartDelay(halfTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Each frame writes the truncated value as the layout height and requests a new
                // layout.
                ExpandLayout.setViewHeight(layoutView, (int) f);
            }
        });
        valueAnimator.start();
    }

    /**
     * 是否展開
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 缩进
     */
    public void collapse() {
        // The flag is set before animateToggle because the animation reads it to choose its
        // direction. The same ordering is needed in expand.
        isExpand = false;
        animateToggle(animationDuration);
    }

    /**
     * 展开
     */
    public void expand() {
        isExpand = true;
        animateToggle(animationDuration);
    }

    /**
     * 缩进展开切換
     */
    public void toggleExpand() {
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
    }

}

/*
 * Collapsible container that starts at zero height and animates its own height between zero and
 * the tallest height it has measured. onMeasure records that height and forces zero until the
 * first size change or an expand; expand, collapse and toggleExpand set isExpand, and
 * animateToggle then drives the height through the layout params.
 */
package com.mitenia.sesame.composition.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandLayout extends RelativeLayout {

    private View layoutView; // 动画处理的view
    private int viewHeight; // 要展开的view的高度， 这个值在父layout进行onMeasure之后得到
    private boolean isExpand; // view是否展开
    /**
     * Set once onSizeChanged has run; from then on onMeasure stops forcing zero height.
     */
    private boolean onSizeChanged;
    private long animationDuration; // 展开动画时间

    public ExpandLayout(Context context) {
        this(context, null);
    }
    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.layoutView = this;
        this.isExpand = false;
        this.animationDuration = 200;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // viewHeight only grows, so content that later gets shorter still expands to its old
        // maximum.
        viewHeight = Math.max(viewHeight, getMeasuredHeight()); // onMeasure会被多次调用，只记录最大高度。
        if (!isExpand && !onSizeChanged) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);// 关键步骤，隐藏view，不显示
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

    /**
     * The view must already have layout params, since the height is written into them;
     * requestLayout then remeasures with the new height.
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }


    // 展开和隐藏动画
    private void animateToggle(long duration) {
        ValueAnimator valueAnimator;
        if (isExpand) {
            valueAnimator = ValueAnimator.ofFloat(0, viewHeight);  // 展开
        } else {
            valueAnimator = ValueAnimator.ofFloat(viewHeight, 0); // 隐藏
        }
        // Half the duration is a start delay and half is the animation: with the default 200 ms,
        // nothing moves for 100 ms, then the height changes over 100 ms.
        valueAnimator.setDuration(duration / 2);
        valueAnimator.setStartDelay(duration / 2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                setViewHeight(layoutView, (int) value.floatValue());
            }
        });
        valueAnimator.start();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void collapse() {
        isExpand = false;
        animateToggle(animationDuration);
    }

    public void expand() {
        isExpand = true;
        animateToggle(animationDuration);
    }

    public void toggleExpand() {
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
    }

}

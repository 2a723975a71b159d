/*
 * Draws a row of star paths, fills each one in proportion to the rating, and lets the user set the
 * rating by tapping or dragging. The constructor reads the star count, step, read-only flag and
 * starting rating from android-namespace attributes. onMeasure asks for stars at the default size.
 * onSizeChanged then fits the real star size to the bounds it is given and rebuilds the one shared
 * path. onDraw moves that path to each star's position, and touch handling turns an x position
 * back into a rating.
 */
package com.mitenia.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级控件：画 numStars 颗星，支持小数评分（星按比例填充）和点击/拖动打分。
 * 布局里可用 android:numStars、android:rating、android:stepSize、android:isIndicator（true 时不能打分）。
 */
public class BaseRatingBar extends View {
    /**
     * Attributes are read raw from this namespace by name rather than through a styleable array.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private int mNumStars = 5;
    private float mRating = 0;
    private float mStepSize = 1f;
    private boolean mIndicator;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mDefaultStarSize;
    private final float mSpacing;
    private float mStarSize;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDefaultStarSize = 20 * density;
        mSpacing = 4 * density;
        mFillPaint.setColor(FILL_COLOR);
        mEmptyPaint.setColor(EMPTY_COLOR);
        if (attrs != null) {
            // The star count is clamped to at least 1, so the divisions by mNumStars in
            // onSizeChanged never divide by zero.
            mNumStars = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "numStars", mNumStars));
            mStepSize = attrs.getAttributeFloatValue(ANDROID_NS, "stepSize", mStepSize);
            mIndicator = attrs.getAttributeBooleanValue(ANDROID_NS, "isIndicator", false);
            // Runs after numStars has been read, so the clamp inside setRating uses the star count
            // from the attributes.
            setRating(attrs.getAttributeFloatValue(ANDROID_NS, "rating", 0));
        }
    }

    /**
     * 超出 [0, numStars] 的值按边界显示
     */
    public void setRating(float rating) {
        mRating = Math.max(0, Math.min(mNumStars, rating));
        invalidate();
    }

    public float getRating() {
        return mRating;
    }

    public void setNumStars(int numStars) {
        if (numStars <= 0) return;
        mNumStars = numStars;
        // Only lowers the rating to fit the new maximum; requestLayout is needed because the
        // measured width depends on the star count.
        mRating = Math.min(mRating, numStars);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired width is n stars plus n-1 gaps, for example 5 stars at density 2 gives 5*40 +
        // 4*8 = 232 px plus padding; resolveSize then applies the parent's constraints.
        int w = getPaddingLeft() + getPaddingRight() + Math.round(mNumStars * mDefaultStarSize + (mNumStars - 1) * mSpacing);
        int h = getPaddingTop() + getPaddingBottom() + Math.round(mDefaultStarSize);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float availW = w - getPaddingLeft() - getPaddingRight() - (mNumStars - 1) * mSpacing;
        float availH = h - getPaddingTop() - getPaddingBottom();
        // Star size is the largest square that fits both each star's share of the width and the
        // height, for example (232 - 32) / 5 = 40; it is never negative.
        mStarSize = Math.max(0, Math.min(availW / mNumStars, availH));
        buildStar(mStarSize);
    }

    /** 以 (0,0) 为左上角、边长 size 的五角星 */
    private void buildStar(float size) {
        mStarPath.reset();
        float cx = size / 2, cy = size / 2;
        // An inner radius of 0.382 times the outer radius gives the proportions of a regular
        // five-pointed star.
        float outer = size / 2, inner = outer * 0.382f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices alternate between outer and inner radius every 36 degrees, starting
            // straight up at -90 degrees.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            // The star reaches from -r to about 0.81r vertically, so moving it down by 5% of size
            // (about 0.095r) centers it in the square.
            float y = cy + (float) (r * Math.sin(angle)) + size * 0.05f;
            if (i == 0) mStarPath.moveTo(x, y);
            else mStarPath.lineTo(x, y);
        }
        mStarPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStarSize <= 0) return;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mStarSize) / 2;
        for (int i = 0; i < mNumStars; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mSpacing);
            // Fill fraction for each star: with rating 3.5, stars 0 to 2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, mRating - i));
            canvas.save();
            canvas.translate(left, top);
            // The empty star is drawn first, then the clipped fill over its left part; save and
            // restore undo both the translate and the clip before the next star.
            canvas.drawPath(mStarPath, mEmptyPaint);
            if (fill > 0) {
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                canvas.drawPath(mStarPath, mFillPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A read-only, disabled or not yet sized bar falls back to the default View touch
        // handling.
        if (mIndicator || !isEnabled() || mStarSize <= 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a parent such as a scroll container from taking over the drag; there is no
                // break, so the down event also sets a rating.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()));
                return true;
        }
        // Other actions are consumed as well, so the view keeps receiving the gesture.
        return true;
    }

    /** 触点位置对应的评分，按 stepSize 向上取整 */
    private float ratingAt(float x) {
        float unit = mStarSize + mSpacing;
        float pos = x - getPaddingLeft();
        int index = (int) (pos / unit);
        // Fraction across the touched star; a touch in the gap after a star counts as 1.
        float inStar = Math.max(0, Math.min(1, (pos - index * unit) / mStarSize));
        float raw = index + inStar;
        float step = mStepSize > 0 ? mStepSize : 1f;
        // Rounds up to a multiple of the step; the 1e-4 tolerance stops exact multiples from going
        // up a step because of float error. For example raw 2.3 with step 0.5 gives 2.5, while raw
        // 2.0 stays 2.0.
        float rating = (float) Math.ceil(raw / step - 1e-4f) * step;
        // The result is at least one step, so a touch at the far left still gives a rating above
        // zero; setRating then clamps the top to numStars.
        return Math.max(step, rating);
    }
}

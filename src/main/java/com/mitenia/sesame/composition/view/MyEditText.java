/*
 * Extends an edit text to draw its own underline along the bottom edge and to recolor it when
 * focus changes. It shows the right-hand compound drawable only while the field holds text. A down
 * touch to the right of that drawable's left edge swaps in a pressed drawable and calls the
 * registered listener. The constructor captures both drawables, onSizeChanged fixes the touch
 * boundary, onDraw toggles the drawable, and onTouchEvent restores it on up or cancel.
 */
package com.mitenia.sesame.composition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mitenia.sesame.composition.R;

public class MyEditText extends AppCompatEditText {

    /**
     * X coordinate past which a down touch counts as hitting the right drawable; for example, a
     * 600 px wide view with a 48 px drawable gives 552.
     */
    private int fouceWidth;
    private Paint paint;
    /**
     * Right compound drawable as declared on the view, restored whenever text is present and no
     * press is active.
     */
    private Drawable defaultDrawable;
    /**
     * Drawable from index 0 of the MyEditText styleable, shown only while the right drawable is
     * pressed.
     */
    private Drawable selectDrawable;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Set on a handled down touch so that the matching up or cancel puts the default drawable
     * back.
     */
    private boolean drawableTouch = false;

    private OnDrawableClick onDrawableClick;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        Drawable drawable = typedArray.getDrawable(0);
        selectDrawable = drawable;
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#E4E5EA"));
        paint.setAntiAlias(true);

        Drawable[] drawables = getCompoundDrawables();


        // The view has no size yet during construction, so this is normally zero until
        // onSizeChanged recomputes it.
        fouceWidth = getWidth();

        // Index 2 of the compound drawables is the right one; min height = drawable height plus
        // vertical padding, for example 48 + 10 + 10 = 68.
        if (drawables[2] != null) {
            defaultDrawable = drawables[2];
            bitmapWidth = defaultDrawable.getIntrinsicWidth();
            bitmapHeight = defaultDrawable.getIntrinsicHeight();

            int paddingTop = bitmapHeight + getPaddingTop() + getPaddingBottom();
            setMinHeight(paddingTop);
        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Holds the spec size, not its mode; if it is smaller than the drawable's height, the
        // measured height is raised to that height, otherwise super's measurement stands.
        int modeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (modeHeight < bitmapHeight) {
            modeHeight = bitmapHeight;

            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), modeHeight);
            return;
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fouceWidth = getWidth() - bitmapWidth;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float measuredText;
        // With text, the line's end is pushed past the width by character count times text size,
        // for example 5 chars at 40 px adds 200.
        if (!TextUtils.isEmpty(getText())) {
            measuredText = 0;
            int length = this.getText().toString().length();
            float textSize = this.getTextSize();
            measuredText = measuredText + (float) length * textSize;
            // y sits 2 px above the bottom so the 3 px stroke stays mostly inside the view.
            canvas.drawLine(0.0F, (float) (this.getHeight() - 2), (float) (this.getWidth() - 2 + measuredText), (float) (this.getHeight() - 2), this.paint);
        } else {
            canvas.drawLine(0.0F, (float) (this.getHeight() - 2), (float) (this.getWidth() - 2), (float) (this.getHeight() - 2), this.paint);
        }

        // Runs on every draw, so the right drawable tracks whether the text is empty.
        if (length() > 0) {
            showRightDrawable();
        } else {
            hideRightDrawable();
        }

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Only the paint changes here; the new color appears on the next draw.
        if (focused) {
            paint.setColor(Color.parseColor("#1B92ED"));
        } else {
            paint.setColor(Color.parseColor("#E4E5EA"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Super still handles cursor and selection; its return value is ignored.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A hit needs text to be present and a listener to be set; otherwise the touch
                // only edits text.
                if (event.getX() > fouceWidth && length() > 0) {
                    if (onDrawableClick != null) {
                        drawableTouch = true;
                        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], selectDrawable, getCompoundDrawables()[3]);
                        onDrawableClick.onClick();
                    }

                }
                // Every down returns true so the view keeps receiving the rest of the gesture,
                // including up and cancel.
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (drawableTouch) {
                    drawableTouch = false;
                    showRightDrawable();
                    return true;
                }
                break;
        }

        // Other actions, and an up with no active press, report unhandled.
        return false;
    }


    private void showRightDrawable() {

        // Intrinsic bounds are applied here, whereas the hide path sets a null right drawable.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], defaultDrawable, getCompoundDrawables()[3]);

    }

    private void hideRightDrawable() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);

    }

    public void setOnDrawableClick(OnDrawableClick click) {
        onDrawableClick = click;
    }

    public interface OnDrawableClick {
        void onClick();
    }

}

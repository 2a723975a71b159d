/*
 * Draws an underline under the edit text that is blue while focused and grey otherwise, and shows
 * a right-hand icon only while the text is non-empty. The right icon found at construction is kept
 * as the default. Pressing inside its area swaps in the selected drawable and fires the click
 * callback, and lifting or cancelling restores the default. The icon's area starts at the view
 * width minus the icon width, which is recomputed on every size change.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;

import com.mitenia.sesame.composition.R;

public class MyEditText extends AppCompatEditText {

    private Drawable selectDrawable;
    private Paint paint;
    private Drawable defaultDrawable;
    private int bitmapWidth, bitmapHeight;
    private boolean drawableTouch = false;
    /**
     * X coordinate where the icon's hit area begins; it is 0 until onSizeChanged runs, because
     * getWidth is 0 in the constructor.
     */
    private int fouceWidth;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyEditText);
        selectDrawable = typedArray.getDrawable(R.styleable.MyEditText_selectDrawable);
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#E4E5EA"));
        paint.setAntiAlias(true);//抗锯齿
        Drawable[] drawables = getCompoundDrawables();
        fouceWidth = getWidth();
        // Index 2 is the right drawable. Without one, defaultDrawable stays null and the sizes
        // stay 0, so the hit area starts at the full width and showRightDrawable clears the slot.
        if (drawables[2] != null) {
            defaultDrawable = drawables[2];
            bitmapWidth = defaultDrawable.getIntrinsicWidth();
            bitmapHeight = defaultDrawable.getIntrinsicHeight();
            setMinHeight(bitmapHeight + getPaddingBottom() + getPaddingTop());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Raises the measured height to the icon height when the offered height is smaller, e.g. a
        // 40px spec with a 48px icon measures 48; the width takes the spec size.
        if (MeasureSpec.getSize(heightMeasureSpec) < bitmapHeight) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), bitmapHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 600px-wide view and a 48px icon, touches with x above 552 count as icon presses.
        fouceWidth = getWidth() - bitmapWidth;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The line sits one pixel above the lower edge, in the colour onFocusChanged last set.
        if (!TextUtils.isEmpty(getText())) {
            canvas.drawLine(0, getHeight() - 1, getWidth() - 1 + getText().toString().length() * getTextSize(), getHeight() - 1, paint);//下划线
        } else {
            canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
        }

        // Icon visibility follows the text length on every draw, so clearing the text hides the
        // icon.
        if (length() > 0) {
            showRightDrawable();
        } else {
            hideRightDrawable();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            paint.setColor(Color.parseColor("#1B92ED"));
        } else {
            paint.setColor(Color.parseColor("#E4E5EA"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // The press only counts when text is present, since the icon is hidden otherwise,
                // and when a callback is set; drawableTouch records it for the matching up event.
                if (event.getX() > fouceWidth && length() > 0) {//触摸位置在右侧图标区域
                    if (onDrawableClick != null) {
                        drawableTouch = true;
                        setCompoundDrawablesWithIntrinsicBounds(
                                getCompoundDrawables()[0],
                                getCompoundDrawables()[1],
                                selectDrawable,
                                getCompoundDrawables()[3]);
                        onDrawableClick.onClick();
                    }
                }
                // Returning true for every down keeps the following move, up and cancel events
                // coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (drawableTouch) {
                    drawableTouch = false;
                    showRightDrawable();
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    private void showRightDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                defaultDrawable,
                getCompoundDrawables()[3]);
    }

    private void hideRightDrawable() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                null,
                getCompoundDrawables()[3]);
    }

    private OnDrawableClick onDrawableClick;

    public void setOnDrawableClick(OnDrawableClick onDrawableClick) {
        this.onDrawableClick = onDrawableClick;
    }

    public interface OnDrawableClick {
        void onClick();
    }
}

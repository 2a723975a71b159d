/*
 * A centred text view that draws a circle behind its text. The circle is filled yellow or outlined
 * grey, depending on the flag set by setFillColor. onDraw paints the circle first and then the
 * text on top of it.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mitenia.sesame.composition.R;

/**
 * 圆形背景的文字：选中时实心填充，否则只画圆圈
 */
public class CircleTextView extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mFill;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The stroke width is one dp in pixels, for example 3px at density 3.0. It is also
        // subtracted from the radius in onDraw.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setFillColor(boolean fill) {
        mFill = fill;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is inset by the stroke width so the outline stays inside the view. A 100x80
        // view at density 2 gets radius 40 - 2 = 38.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        if (mFill) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.yellow));
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.parseColor("#DDDDDD"));
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        super.onDraw(canvas);
    }
}

/*
 * Draws a filled, anti-aliased triangle whose base runs along the bottom edge of the view and
 * whose apex sits at the top centre. The fill color comes from the sharpColor attribute. onMeasure
 * stores the size offered by the parent, and onDraw rebuilds the path from those stored dimensions
 * on every paint.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class SharpView extends View {
    public SharpView(Context context) {
        super(context);
        // This constructor never sets mColor, so it stays 0 and the triangle is transparent.
        mContext = context;
        initView();
    }

    public SharpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SharpView);
        // When the attribute is absent the default 0 is fully transparent, so nothing visible is
        // drawn.
        mColor = typedArray.getColor(R.styleable.SharpView_sharpColor, 0);
        initView();
    }

    private void initView() {
    }

    private int mWidth;
    private int mHeight;
    private Context mContext;
    int mColor;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the raw spec sizes whatever the mode, so the triangle fills the full offered
        // area; for 40x20, the base runs from (0,20) to (40,20) and the apex is at (20,0).
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        Path mPath = new Path();
        mPath.moveTo(0, mHeight);
        mPath.lineTo(mWidth, mHeight);
        // Integer division, so for an odd width such as 41 the apex x is 20.
        mPath.lineTo(mWidth / 2, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}

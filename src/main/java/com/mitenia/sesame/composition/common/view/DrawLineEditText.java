/*
 * Draws ruled lines across an EditText after its text, using a font loaded from the app's assets.
 * Lines are spaced by the line height and number whichever is more, the text's lines or the lines
 * that fit the available height; inside a NestedScrollView the parent's height sets that space, so
 * blank area below the text is still ruled.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

public class DrawLineEditText extends AppCompatEditText {

    private int mHeight;
    private int mRealHeight;
    private int mLines;
    
    private int lineColor = Color.parseColor("#BEBDB6");
    private float lineWidth = 2;

    private Paint mPaint = new Paint();

    public DrawLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeight = 0;
        mRealHeight = 0;
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(lineColor);
        // The font file must exist in assets, since Typeface.createFromAsset throws when it cannot
        // be found.
        setTypeface(Typeface.createFromAsset(context.getAssets(),"yangrendong_shiti.ttf"));
    }

    public DrawLineEditText(Context context) {
        this(context,null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);

    }

    private void drawLine(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight;
        if(getParent() != null && getParent() instanceof NestedScrollView) {
            NestedScrollView parent = (NestedScrollView) getParent();
            viewHeight = parent.getHeight();
        }else{
            viewHeight = getHeight();
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int lineCount = getLineCount();
        float fontHeight = getTextSize();
        float lineOffset = paddingTop+(fontHeight/12.0f);
        // 获取行高
        float lineHeight = getLineHeight();
        // 获取行间距
        float lineSpace = getLineSpacingExtra();
        // 空白处依然画线
        int realLines = (int) (viewHeight / fontHeight);
        // Example: a 600 px tall area with 40 px text gives 15 lines that fit, so three typed
        // lines still get 15 rules.
        int mLine = Math.max(lineCount, realLines);
        for (int i = 1; i <= mLine; i++) {
            // Every third line (i = 3, 6, 9 and so on) uses the alternate colour; the paint colour
            // is reset on each pass, so setLineColor takes effect on the next draw.
            if (i % 3 == 0) {
                mPaint.setColor(Color.parseColor("#FFD3B9"));
            } else {
                mPaint.setColor(lineColor);
            }
            float startY = lineOffset + (i * lineHeight);
            canvas.drawLine(paddingLeft, startY, getWidth() - paddingRight, startY, mPaint);
        }
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

}

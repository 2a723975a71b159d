/*
 * EditText that can rule lines under its text, set up by the firstLine, drawingLine, typefaceName,
 * lastLine and moreLine XML attributes. Only the two-argument constructor reads them; naming a
 * typeface there, or calling setTypeface(String), loads the font from assets and turns drawing on.
 * onDraw hands off to drawLine, which picks a line count from the text and those flags and rules
 * one fewer line than that count.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import com.mitenia.sesame.composition.R;

public class LinedEditText extends AppCompatEditText {
    private boolean firstLine;   //是否在第一行画线
    private Paint mPaint = new Paint();
    private boolean drawingLine = false;
    private String typefaceName;

    private boolean lastLine = false; // 是否比实际多画一条线
    private boolean moreLine = false; // 是否比实际多画多条线

    private float lineWidth;
    private int lineColor;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LinedEditText);

        firstLine = t.getBoolean(R.styleable.LinedEditText_firstLine, firstLine);

        drawingLine = t.getBoolean(R.styleable.LinedEditText_drawingLine, drawingLine);

        typefaceName = t.getString(R.styleable.LinedEditText_typefaceName);

        lastLine = t.getBoolean(R.styleable.LinedEditText_lastLine, lastLine);
        moreLine = t.getBoolean(R.styleable.LinedEditText_moreLine, moreLine);

        t.recycle();

        if (!TextUtils.isEmpty(typefaceName)) {
            setTypeface(typefaceName);
        }
        // firstLine adds 10 px above the text and drops the bottom padding; moreLine then sets the
        // bottom padding to twice the text size, for example 80 px for 40 px text.
        if(firstLine){
            setPadding(getPaddingLeft(),getPaddingTop()+10,getPaddingRight(),0);
        }
        if (moreLine) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) (getTextSize() * 2));
        }
        initPaint();
    }

    public LinedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public LinedEditText(Context context) {
        this(context, null);
        initPaint();
    }

    private void initPaint() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Integer.MIN_VALUE);
        lineColor = Color.parseColor("#BEBDB6");
        lineWidth = 2;
        mPaint = new Paint();
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(lineColor);
    }

    public void setTypeface(String typefaceName) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), typefaceName);
        this.setTypeface(typeface);
        // Any typeface set this way turns on line drawing, even if drawingLine was false in XML.
        this.drawingLine = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // before and after are the replaced and inserted character counts, so an edit that swaps
        // text for the same number of characters skips the spacing reset.
        if (before != after) {
            // Need to remove existed line spacing to create another line spacing, and then the lines will repaint again.
            float oldLineSpacingExtra = getLineSpacingExtra();
            float oldLineSpacingMultiplier = getLineSpacingMultiplier();
            setLineSpacing(0, 1);
            setLineSpacing(oldLineSpacingExtra, oldLineSpacingMultiplier);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.drawingLine) {
            return;
        }
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight ;
        // Inside a NestedScrollView the lines fill the parent's height less its vertical margins;
        // the parent's layout params must be MarginLayoutParams for this cast.
        if(getParent() instanceof NestedScrollView) {
            NestedScrollView parent = (NestedScrollView) getParent();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
            viewHeight = parent.getHeight() - layoutParams.topMargin - layoutParams.bottomMargin;
        }else{
            viewHeight = getHeight();
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int lineCount = getLineCount();
        float fontHeight = getTextSize();
        float lineOffset = paddingTop+(fontHeight/6.0f);
        // 获取行高
        float lineHeight = getLineHeight();
        // 获取行间距
        float lineSpace = getLineSpacingExtra();
        // 空白处依然画线
        int realLines = (int) (viewHeight / (fontHeight + lineSpace) + 0.5);
        if (firstLine) {
            mPaint.setColor(lineColor);
            canvas.drawLine(paddingLeft, lineWidth, getWidth() - paddingRight, lineWidth, mPaint);
        }

        // moreLine takes the larger of the text lines and the lines that fit; otherwise lastLine
        // only adds one to the text line count.
        if (moreLine) {
            lineCount = Math.max(lineCount, realLines);
        } else {
            if(lastLine){
                lineCount++;
            }
        }

        // Starting at 1 and stopping below lineCount draws lineCount minus one rules: four lines
        // give rules at i = 1, 2 and 3, the third in the alternate colour.
        for (int i = 1; i < lineCount; i++) {
            if (i % 3 == 0) {
                mPaint.setColor(Color.parseColor("#FFD3B9"));
            } else {
                mPaint.setColor(lineColor);
            }
            // Rule i lies at paddingTop + textSize/6 + i line heights, raised by the extra
            // spacing; with 10 px padding, 42 px text, 50 px line height and no extra spacing,
            // rule 1 is at 10 + 7 + 50 = 67.
            float startY = lineOffset + (i * lineHeight) - lineSpace;
            canvas.drawLine(paddingLeft, startY, getWidth() - paddingRight, startY, mPaint);

        }
    }

}

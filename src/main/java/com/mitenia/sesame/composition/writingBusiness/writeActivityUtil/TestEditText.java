/*
 * An editable text field that draws a horizontal rule under each line of text, like ruled paper,
 * before drawing the text over it. The gap between each rule and its text line is measured once
 * from the first two characters and then reused. When the text length changes, the line spacing is
 * set again so the layout matches the rules. setTypeface loads a font from an asset path.
 */
package com.mitenia.sesame.composition.writingBusiness.writeActivityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.mitenia.sesame.composition.R;

import java.lang.reflect.Field;

public class TestEditText extends AppCompatEditText {
    private Paint mPaint = new Paint();
    private boolean drawingLine = true;
    private int lineColor;//画布横线颜色
    private float lineWidth;//横线宽度


    public TestEditText(Context context) {
        super(context);
        initPaint();
    }

    public TestEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TestEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The paint that drawLine uses is the new Paint made here: fill style, lineColor and a width
     * of 2.
     */
    private void initPaint() {
        //设置画笔为空心矩形
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0x80000000);
        lineColor = Color.parseColor("#BEBDB6");
        lineWidth = 2;
        mPaint = new Paint();
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(lineColor);

    }

    /**
     * The font comes from the app's assets at fontPath; Typeface.createFromAsset throws if no such
     * font can be read.
     */
    public void setTypeface(String fontPath) {
        setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), fontPath));
        drawingLine = true;
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Edits that keep the same length, such as replacing one character with another, skip
        // this.
        if (lengthBefore != lengthAfter) {
            float add = getLineSpacingExtra();
            float mul = getLineSpacingMultiplier();
            // Setting the spacing to other values and back makes the view apply the saved extra
            // and multiplier again.
            setLineSpacing(0, 1);
            setLineSpacing(add, mul);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Rules are drawn before super.onDraw so the text is painted over them.
        drawLine(canvas);
        super.onDraw(canvas);

    }

    /**
     * -1 means not measured yet. It is never reset, so a later font or size change keeps the old
     * gap.
     */
    int spaceHeight = -1;
    private Rect lineWidthRect = new Rect();

    /*重要代码，绘制显示的下划线*/
    private void drawLine(Canvas canvas) {
        if (getText() == null) {
            return;
        }
        // One rule for each laid-out line, including wrapped lines and empty trailing lines.
        int count = getLineCount();
        for (int i = 0; i < count; i++) {
            int lineHeight = getLineHeight();
            // spaceHeight is the line height minus the height of the first two characters. It is
            // measured once and then reused for every line and later frames.
            if (spaceHeight == -1) {//初始化一次就够了
                // With fewer than two characters no rule is drawn, and spaceHeight stays -1, so
                // measuring is tried again on the next frame.
                if (getText().length() < 2) {
                    return;
                }
                Rect rect = new Rect();
                getPaint().getTextBounds(getText().toString(), 0, 2, rect);//文字高度
                spaceHeight = lineHeight - rect.height();
            }
            // The rule starts left of the content, at minus half the left padding (integer
            // division, so paddingLeft 31 gives -15).
            lineWidthRect.setEmpty();//每次清除矩形，设置为空缺省
            // The width of line 0 (the layout's width, the same for every line) sets the length of
            // every underline; line 0 exists even in a one-line field.
            getLineBounds(0, lineWidthRect);//此时会设置矩形
            // Line i's y is paddingTop + lineHeight * (i + 1) - spaceHeight, in view coordinates.
            canvas.drawLine(
                    (float) (-getPaddingLeft() / 2),
                    (float) (getPaddingTop() + lineHeight * (i + 1) - spaceHeight),
                    lineWidthRect.width(),
                    (float) (getPaddingTop() + lineHeight * (i + 1) - spaceHeight),
                    mPaint);
        }

    }


    /**
     * 设置光标的drawable，两个drawable写在res/drawable下
     *
     * @param selector 是否选中
     */
    private void setCorsorDrawableColor(boolean selector) {

        // Reads the editor object through reflection and replaces its cursor drawable with cursor1
        // when selector is true, or cursor otherwise; a missing field or a denied access is only
        // logged.
        try {
            Field f = getClass().getDeclaredField("mEditor");
            f.setAccessible(true);
            Object editor = f.get(this);
            f = editor.getClass().getDeclaredField("mCursorDrawable");
            f.setAccessible(true);

            //如果需要修改颜色,则需要自己设定两个Drawble.xml,否则只能用源生的
            if (selector) {
                f.set(editor, this.getContext().getDrawable(R.drawable.cursor1));
            } else {
                f.set(editor, this.getContext().getDrawable(R.drawable.cursor));
            }


        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}

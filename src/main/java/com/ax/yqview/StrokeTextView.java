/*
 * Draws the text twice: first as a white outline by switching the view's own text paint to stroke
 * mode and drawing the layout by hand, then normally through super.onDraw on top. The outline pass
 * places the layout itself, following the view's padding and vertical gravity, so that the normal
 * fill lands over it.
 */
package com.ax.yqview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 描边文字：先用描边画笔画一遍文字轮廓，再正常绘制
 */
public class StrokeTextView extends TextView {
    private static final int STROKE_COLOR = Color.WHITE;
    private final float mStrokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width is 4 dp in pixels, for example 8 px at density 2, and is fixed once the
        // view is built.
        mStrokeWidth = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // The layout is null before the first measure; in that case only the normal text is drawn.
        if (layout != null) {
            TextPaint paint = getPaint();
            // Saves the paint's color, style, width and join because getPaint returns the same
            // paint that super.onDraw uses; they are restored below before the normal pass.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            Paint.Join join = paint.getStrokeJoin();
            paint.setColor(STROKE_COLOR);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);

            int top = getExtendedPaddingTop();
            int space = getHeight() - top - getExtendedPaddingBottom();
            int textHeight = layout.getHeight();
            int offset = 0;
            // The offset copies the view's vertical gravity: with space 100 and text 40, center
            // gives 30, bottom gives 60, and top gravity or text taller than the space gives 0.
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (textHeight < space && gravity != Gravity.TOP) {
                offset = gravity == Gravity.BOTTOM ? space - textHeight : (space - textHeight) / 2;
            }
            canvas.save();
            // Moves the canvas to the text origin: the left compound padding, then the top padding
            // plus the gravity offset.
            canvas.translate(getCompoundPaddingLeft(), top + offset);
            layout.draw(canvas);
            canvas.restore();

            paint.setColor(color);
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setStrokeJoin(join);
        }
        super.onDraw(canvas);
    }
}

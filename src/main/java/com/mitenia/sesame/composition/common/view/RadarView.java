/*
 * Draws a radar chart for the first mCount value and name pairs. It draws a web of concentric grey
 * polygons, one spoke and label per item, and a translucent polygon whose vertices scale with the
 * values. setList stores the lists and requests a redraw. onDraw uses angle to place each axis and
 * polygon to build both the web rings and the value shape.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力雷达图：每项一条轴，外圈写项名，按分值画出填充多边形。
 * 分值都不超过 10 时按满分 10 画，否则按满分 100
 */
public class RadarView extends View {

    /**
     * Number of web rings, spaced evenly from a quarter of the radius out to the full radius.
     */
    private static final int LAYERS = 4;

    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> mValues = new ArrayList<>();
    private List<String> mNames = new ArrayList<>();
    private int mCount;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setColor(Color.parseColor("#DDDDDD"));
        mWebPaint.setStrokeWidth(density);
        mValuePaint.setColor(Color.parseColor("#99FFB400"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setList(List<Float> values, List<String> names, int count) {
        mValues = values;
        mNames = names;
        // Clamped to both list sizes so onDraw never reads past either list. For example, count 6
        // with 5 values and 6 names draws 5 axes.
        mCount = Math.min(count, Math.min(values.size(), names.size()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A polygon needs at least three axes, so fewer items draw nothing but the background.
        if (mCount < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - mTextPaint.getTextSize() * 2;
        float max = 10;
        // Scans the whole list, not only the first mCount entries. Any value above 10 switches
        // every axis to a scale of 100.
        for (Float value : mValues) {
            if (value > 10) {
                max = 100;
            }
        }
        for (int layer = 1; layer <= LAYERS; layer++) {
            canvas.drawPath(polygon(cx, cy, radius * layer / LAYERS, null, 0), mWebPaint);
        }
        for (int i = 0; i < mCount; i++) {
            double angle = angle(i);
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            canvas.drawLine(cx, cy, x, y, mWebPaint);
            float tx = (float) (cx + (radius + mTextPaint.getTextSize()) * Math.cos(angle));
            // Each label sits one text height beyond its spoke tip. A third of the text size is
            // added to y so the baseline-drawn text sits closer to centred on that point.
            float ty = (float) (cy + (radius + mTextPaint.getTextSize()) * Math.sin(angle)) + mTextPaint.getTextSize() / 3;
            canvas.drawText(mNames.get(i), tx, ty, mTextPaint);
        }
        canvas.drawPath(polygon(cx, cy, radius, mValues, max), mValuePaint);
    }

    /**
     * 从正上方开始顺时针
     */
    private double angle(int index) {
        // Subtracting pi/2 starts at the top. With 4 items, indices 0 to 3 land at the top, right,
        // bottom and left, because canvas y grows downward.
        return 2 * Math.PI * index / mCount - Math.PI / 2;
    }

    private Path polygon(float cx, float cy, float radius, List<Float> values, float max) {
        Path path = new Path();
        for (int i = 0; i < mCount; i++) {
            // Null values give a regular web ring. Otherwise each value is capped at max: 7 on a
            // scale of 10 lands at 70% of the radius, and 120 on a scale of 100 lands at the full
            // radius.
            float r = values == null ? radius : radius * Math.min(values.get(i), max) / max;
            float x = (float) (cx + r * Math.cos(angle(i)));
            float y = (float) (cy + r * Math.sin(angle(i)));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}

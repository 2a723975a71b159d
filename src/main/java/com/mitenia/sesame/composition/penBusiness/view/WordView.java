/*
 * Turns a JSON description of closed outlines into gray filled polygons drawn in this view.
 * setFrameSet parses the text with extractFrame, stores the point lists in mFrameSet and
 * invalidates, and the next onDraw hands them to drawWord. drawWord maps each source point through
 * scalePoint, which assumes a 760-unit source square and fits it into the middle 90% of the view,
 * so the outline keeps a 5% margin on each side and stretches with the view's own aspect ratio.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WordView extends View {

    /**
     * All paints are built once in init; drawWord fills with mFillPaint only.
     */
    private Paint mOutlinePaint;
    private Paint mFillPaint;
    private Paint mCenterLinePaint;
    private Paint mCenterLineYellowPaint;
    private Paint mGridPaint;
    private Paint mGridDashPaint;

    private List<Region> mRegionList = new ArrayList<Region>();
    private List<Path> mFramePaths = new ArrayList<>();
    /**
     * Outlines from extractFrame, each an ordered list of source points; stays null until
     * setFrameSet runs, and a parse failure leaves it holding only the outlines read before the
     * error.
     */
    private List<List<Point>> mFrameSet;

    Observable mObservable;

    private boolean mFlash;
    private boolean mIsFirstCreateView;

    private boolean mIsAuto;

    private int mFingerState;

    /**
     * init must run before the first draw, since drawWord uses the paints it creates.
     */
    public WordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        mIsFirstCreateView = true;
    }

    public WordView(Context context) {
        this(context,null);
    }

    private void init() {
        mOutlinePaint = new Paint();
        mOutlinePaint.setColor(Color.parseColor("#f57a72"));
        mOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
        mOutlinePaint.setStrokeCap(Paint.Cap.ROUND);
        mOutlinePaint.setAntiAlias(true);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(2);

        mFillPaint = new Paint();
        mFillPaint.setColor(Color.parseColor("#D5D5E0"));
        mFillPaint.setStrokeJoin(Paint.Join.ROUND);
        mFillPaint.setStrokeCap(Paint.Cap.ROUND);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFillPaint.setStrokeWidth(1);

        mCenterLinePaint = new Paint();
        mCenterLinePaint.setColor(Color.RED);
        mCenterLinePaint.setAntiAlias(true);
        mCenterLinePaint.setStyle(Paint.Style.STROKE);
        mCenterLinePaint.setStrokeWidth(1);

        mCenterLineYellowPaint = new Paint();
        mCenterLineYellowPaint.setColor(Color.RED);
        mCenterLineYellowPaint.setAlpha(1);
        mCenterLineYellowPaint.setAntiAlias(true);
        mCenterLineYellowPaint.setStyle(Paint.Style.STROKE);
        mCenterLineYellowPaint.setStrokeWidth(1);

        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(4);

        mGridDashPaint = new Paint();
        mGridDashPaint.setColor(Color.GRAY);
        mGridDashPaint.setAntiAlias(true);
        mGridDashPaint.setStyle(Paint.Style.STROKE);
        mGridDashPaint.setStrokeWidth(4);
        // Dash pattern of 5 px drawn, then 5 px skipped, starting with no phase offset.
        mGridDashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

        // Draws this view's layer in software instead of on the GPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until at least one outline has been parsed, so a view whose text failed
        // to parse stays blank.
        if(mFrameSet != null && mFrameSet.size() != 0) {
            drawWord(canvas);
        }
    }

    /**
     * 绘制生字
     * @param canvas
     */
    private void drawWord(Canvas canvas) {
        // Each outline becomes one closed path: moveTo its first point, lineTo each later point,
        // then close back to the first; an outline with no points gives an empty path.
        for(int i = 0;i < mFrameSet.size();i++){
            Path path = new Path();
            List<Point> frame = mFrameSet.get(i);
            for(int j = 0;j < frame.size();j++){
                Point point = scalePoint(frame.get(j));
                if (j == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x,point.y);
                }
            }
            path.close();
            mFramePaths.add(path);
            canvas.drawPath(path, mFillPaint);
        }
    }

    //缩放笔记点坐标到View控件
    private Point scalePoint(Point point) {
        Point point1 = new Point();
        // Example with width 380: x = 760 gives 760 * 0.9 / 2 = 342 and, with the 19 px margin,
        // 361, which is 95% of the width; x = 0 gives 19. The int casts truncate, and a zero width
        // gives 0.
        point1.x = (int) (point.x * 0.90f / (760f / (float)getWidth()));
        point1.y = (int) (point.y * 0.90f / (760f / (float)getHeight()));
        point1.x = (int) (point1.x + getWidth() * 0.05f);
        point1.y = (int) (point1.y + getHeight() * 0.05f);
        return point1;
    }

    /**
     * 解析生字数据
     * @param content
     */
    @SuppressLint("CheckResult")
    public void setFrameSet(String content) {
        // Parsing happens on the calling thread; invalidate only schedules the redraw.
        mFrameSet = extractFrame(content);
        invalidate();
    }

    /**
     * 解析生字数据
     * @param data
     * @return
     */
    public static List<List<Point>> extractFrame(String data) {
        // Expected shape is [[[x, y], ...], ...]: an array of outlines, each an array of
        // two-number points; values after the second in a point are ignored.
        List<List<Point>> list = new ArrayList<>();
        try {
            JSONArray root = new JSONArray(data);
            for(int j = 0;j < root.length();j++){
                List<Point> l = new ArrayList<Point>();

                JSONArray array = root.getJSONArray(j);
                for(int k = 0;k < array.length();k++){
                    JSONArray point = array.getJSONArray(k);
                    Point p = new Point();
                    p.set(point.getInt(0),point.getInt(1));

                    l.add(p);
                }
                // An outline is added only after all its points are read, so one that fails
                // halfway is dropped whole.
                list.add(l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mObservable != null) mObservable.unsubscribeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Turns a stream of pen dots into drawable strokes, each a CachePath that holds the raw dots and
 * an Android Path in scaled coordinates. The public addDot overloads, calculateAllDotPath and
 * setDotsCollection all feed the private addDot. That method can merge close-by down dots, stores
 * the dot, extends the Path with lines or Bezier segments and widens the raw bounding box. When a
 * PEN_ACTION_UP dot arrives it reports the stroke to the OnStrokeListener and closes the stroke.
 * The current stroke, the smoothing buffer and the discard sums are kept in fields across calls,
 * so dots must be fed in stroke order. The finished stroke list can then be written to text, read
 * back, trimmed or rendered into bitmaps.
 */
package com.mitenia.sesame.composition.penBusiness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.galvero.structure.DotType;
import com.mitenia.sesame.composition.penBusiness.data.CachePath;
import com.mitenia.sesame.composition.penBusiness.data.DotData;

import java.util.ArrayList;
import java.util.List;

public class PathBuilder {
    /**
     * Stroke now being built; it is already in mCache. It is null between strokes, so the next dot
     * opens a new one.
     */
    private CachePath mCurCachePath;
    private List<CachePath> mCache = new ArrayList<>();
    private float mScaleFactor;
    /**
     * Slot in canvasCacheDots of the newest scaled point; it runs 0 to 3 and drops back to 1 after
     * each curve segment.
     */
    private int index = 0;
    private int mRealWidth, mRealHeight;
    private int mWidth, mHeight;
    /**
     * Raw-coordinate bounding box of every dot scaled so far; 90000 and 0 are starting values that
     * the first dot replaces.
     */
    private int mDotLeft = 90000, mDotRight = 0, mDotTop = 90000, mDotBottom = 0;
    private OnStrokeListener mOnStrokeListener;
    /**
     * Four-slot buffer of scaled points for the quadratic smoothing; it is emptied when a stroke
     * starts, so that stroke's first dot refills it.
     */
    public List<PointF> canvasCacheDots = new ArrayList<>();

    /**
     * Count of down dots held back by the discard rule, with their summed coordinates, until the
     * next stored dot absorbs them.
     */
    private int mCountDiscard;
    private float mSumX = 0, mSumY = 0;
    private DotData mLastDot;
    private float mNormalDistance;  //正常距离
    private float mNormalCount;  //正常距离记录次数

    /**
     * Picks the smaller of the width and height ratios so the source fits inside the view; e.g.
     * view 1080x1920 and source 3596x4961 give 0.300 and 0.387, so the scale becomes 0.300.
     */
    private void assignScale(int viewWidth, int viewHeight, float srcWidth, float srcHeight) {
        float mTmpScaleWidth = viewWidth * 1.0f / srcWidth;
        mScaleFactor = viewHeight * 1.0f / srcHeight;
        if (mTmpScaleWidth < mScaleFactor)
            mScaleFactor = mTmpScaleWidth;
    }

    public void setScaleFactor(float factor) {
        mScaleFactor = factor;
    }

    public float getScaleFactor() {
        return this.mScaleFactor;
    }

    /**
     * Also widens mDotLeft/mDotRight with the raw x before scaling; w is not read.
     */
    private float getScaleX(int x, int w) {
        if (x < mDotLeft) {
            mDotLeft = x;
        }
        if (x > mDotRight) {
            mDotRight = x;
        }

        return x * mScaleFactor;
    }

    private float getScaleY(int y, int h) {
        if (y < mDotTop) {
            mDotTop = y;
        }
        if (y > mDotBottom) {
            mDotBottom = y;
        }

        return y * mScaleFactor;
    }

    public PathBuilder() {
        mScaleFactor = 0.35f;
    }

    public PathBuilder(float factor) {
        mScaleFactor = factor;
    }

    /**
     * The scale is the screen's horizontal dpi divided by 609.6, so an xdpi of 420 gives about
     * 0.689.
     */
    public PathBuilder(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScaleFactor = metrics.xdpi / 609.6f;
    }

    public PathBuilder(Context context, float factor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScaleFactor = factor * metrics.xdpi / 609.6f;
    }

    /**
     * w and h are passed down but not used for scaling. The single mScaleFactor maps raw dot units
     * to Path units.
     */
    private void addDot(DotData dot, int w, int h, boolean discard) {
        int screenSize = 0;
        // First dot after a stroke end, or after clearAllDots, opens a new stroke and resets the
        // smoothing buffer and discard state.
        if (null == mCurCachePath) {
            mCurCachePath = create(dot.page);
            mCache.add(mCurCachePath);

            canvasCacheDots.clear();
            index = 0;

            //重置
            mCountDiscard = 0;
            mSumX = 0;
            mSumY = 0;
            mNormalDistance = 0;
            mNormalCount = 0;
            mLastDot = dot;
        } else {
            // A down-type dot within Manhattan distance 8 of the stroke's last stored dot is not
            // stored; its coordinates are summed for the next stored dot.
            if (discard) {
                final DotData lastDotData = mCurCachePath.dots.get(mCurCachePath.dots.size() - 1);
                if (dot.type == DotType.PEN_ACTION_DOWN.getValue() && getDistance(dot, lastDotData) <= 8) {
                    this.mCountDiscard++;
                    mSumX += dot.X;
                    mSumY += dot.Y;
                    return;
                }
            }
        }

        if (mCountDiscard > 0) {
            // The held-back dots are averaged with this one using integer division; e.g. held X
            // 100 and 104 then X 102 gives (204+102)/3 = 102. discard records how many were
            // merged.
            dot.X = (int) (mSumX + dot.X) / (mCountDiscard + 1);
            dot.Y = (int) (mSumY + dot.Y) / (mCountDiscard + 1);
            dot.discard = mCountDiscard;

            mCountDiscard = 0;
            mSumX = 0;
            mSumY = 0;
        }

        mCurCachePath.dots.add(dot);
        screenSize = mCurCachePath.dots.size();

        // With fewer than four dots the curve buffer never reached slot 3, so nothing was drawn
        // yet; the whole short stroke is drawn as straight lines from its first dot.
        if (screenSize < 4 && dot.type == DotType.PEN_ACTION_UP.getValue()) {
            DotData startPoint = mCurCachePath.dots.get(0);

            float startScalePointX = getScaleX(startPoint.X, w);
            float startScalePointY = getScaleY(startPoint.Y, h);
            mCurCachePath.path.moveTo(startScalePointX, startScalePointY);

            for (int i = 1; i < screenSize; i++) {
                DotData nextDot = mCurCachePath.dots.get(i);
                float nextScalePointX = getScaleX(nextDot.X, w);
                float nextScalePointY = getScaleY(nextDot.Y, h);

                mCurCachePath.path.lineTo(nextScalePointX, nextScalePointY);
            }
        } else {

            if (canvasCacheDots.size() == 0) {
                for (int i = 0; i < 4; i++) {
                    canvasCacheDots.add(new PointF());
                }

                // Slot 0 holds the stroke's first scaled point; the other three slots are
                // placeholders until later dots overwrite them.
                PointF point = new PointF(getScaleX(dot.X, w), getScaleY(dot.Y, h));
                canvasCacheDots.set(0, point);
            } else {
                index++;

                float tempX = getScaleX(dot.X, w);
                float tempY = getScaleY(dot.Y, h);
                PointF point = new PointF(tempX, tempY);

                canvasCacheDots.set(index, point);
                // With four points buffered, slot 2 is overwritten with the midpoint of slots 1
                // and 3, and a quadratic curve runs from slot 0 via slot 1 to that midpoint. E.g.
                // (0,0),(10,0),(15,5),(20,10) gives midpoint (15,5) and the curve
                // (0,0)→ctrl(10,0)→(15,5).
                if (index == 3) {
                    tempX = (canvasCacheDots.get(1).x + canvasCacheDots.get(3).x) / 2;
                    tempY = (canvasCacheDots.get(1).y + canvasCacheDots.get(3).y) / 2;
                    PointF pointMid = new PointF(tempX, tempY);
                    canvasCacheDots.set(2, pointMid);

                    PointF start = canvasCacheDots.get(0);
                    PointF end = canvasCacheDots.get(1);
                    mCurCachePath.path.moveTo(start.x, start.y);
                    mCurCachePath.path.quadTo(end.x, end.y, pointMid.x, pointMid.y);

                    //后续点都往前挪动,保证只有三个点参与贝塞尔曲线计算
                    canvasCacheDots.set(0, canvasCacheDots.get(2));
                    canvasCacheDots.set(1, canvasCacheDots.get(3));
                    // After the shift the midpoint becomes the next segment's start, so
                    // consecutive segments join at the midpoints.
                    index = 1;
                }

                // On pen-up the tail after the last midpoint is drawn by hand. Index 1 means the
                // up dot just closed a curve, so a line runs to it. Index 2 means one more point
                // waits, so a cubic curve whose two control points are both slot 1 runs to slot 2.
                if (dot.type == DotType.PEN_ACTION_UP.getValue() && index > 0 && index < 3) {
                    //点笔或1-2个点还没进行贝塞尔计算,则直接连线
                    if (index == 1) {
                        PointF pt = canvasCacheDots.get(1);
                        mCurCachePath.path.lineTo(pt.x, pt.y);
                    } else {
                        PointF prevPoint = canvasCacheDots.get(index - 1);
                        PointF curPoint = canvasCacheDots.get(index);

                        PointF control1 = new PointF(prevPoint.x, prevPoint.y);
                        PointF control2 = new PointF(prevPoint.x, prevPoint.y);
                        PointF endPoint = new PointF(curPoint.x, curPoint.y);
                        mCurCachePath.path.cubicTo(control1.x, control1.y, control2.x, control2.y, endPoint.x, endPoint.y);
                    }
                }
            }
        }

        if (dot.type == DotType.PEN_ACTION_UP.getValue()) {
            if (null != mOnStrokeListener) {
                // Stroke box in raw units, starting from the book size as minimum. It samples only
                // every second dot, so with an even dot count the last dot is not checked.
                int minX = PenClientCtrl.BOOK_WIDTH;
                int minY = PenClientCtrl.BOOK_HEIGHT;
                int maxX = 0;
                int maxY = 0;
                for (int i = 0; i < mCurCachePath.dots.size(); i += 2) {
                    DotData dotData = mCurCachePath.dots.get(i);
                    if (dotData.X < minX)
                        minX = dotData.X;
                    if (dotData.X > maxX)
                        maxX = dotData.X;

                    if (dotData.Y < minY)
                        minY = dotData.Y;
                    if (dotData.Y > maxY)
                        maxY = dotData.Y;
                }
                mOnStrokeListener.onStrokeEnd(dot.page, new Rect(minX, minY, maxX, maxY), mCurCachePath);
            }

            // Clearing the current stroke makes the next dot start a fresh CachePath.
            mCurCachePath = null;
        }
    }

    /**
     * Manhattan distance: |dx| + |dy|, e.g. (0,0) to (3,4) gives 7.
     */
    private int getDistance(DotData dot1, DotData dot2) {
        int x = Math.abs(dot1.X - dot2.X);
        int y = Math.abs(dot1.Y - dot2.Y);

        return x + y;
    }

    public CachePath create(int page) {
        CachePath cachePath = new CachePath();
        cachePath.dots = new ArrayList<>();
        cachePath.page = page;
        cachePath.path = new Path();

        return cachePath;
    }

    public void addDot(DotData data) {
        addDot(data, true);
    }

    /**
     * mWidth/mHeight are recomputed only when book_width changes. mRealWidth starts at 0, so the
     * first dot sets them, e.g. scale 0.35 gives 1258 x 1736. A later setScaleFactor does not
     * update them until the book width changes.
     */
    public void addDot(DotData data, boolean discard) {
        if (mRealWidth != data.book_width) {
            mRealWidth = data.book_width;
            mRealHeight = data.book_height;
            mWidth = (int) (3596f * mScaleFactor);
            mHeight = (int) (4961f * mScaleFactor);

        }

        addDot(data, mWidth, mHeight, discard);
    }

    /**
     * Replays a stored dot list without the discard merge, taking the book size from the first dot
     * only; null or empty input does nothing.
     */
    public void calculateAllDotPath(List<DotData> dots) {
        if (null != dots && dots.size() != 0) {
            DotData firstDot = dots.get(0);
            if (mRealWidth != firstDot.book_width) {
                mRealWidth = firstDot.book_width;
                mRealHeight = firstDot.book_height;
                mWidth = (int) (3596f * mScaleFactor);
                mHeight = (int) (4961f * mScaleFactor);
            }
            for (DotData dot : dots) {
                addDot(dot, mWidth, mHeight, false);
            }
        }
    }

    public List<CachePath> getCachePath() {
        return mCache;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    /**
     * Writes every stored dot of every stroke as "X,Y,type" joined by '|'. Strokes are told apart
     * only by their type values, and the result is "" when there is nothing stored.
     */
    public String getDotsCollection() {
        if (mCache.size() <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (CachePath drawPath : mCache) {
            for (DotData dotData : drawPath.dots) {
                builder.append(dotData.X);
                builder.append(",");
                builder.append(dotData.Y);
                builder.append(",");
                builder.append(dotData.type);

                builder.append("|");
            }
        }

        // Drops the trailing '|' written after the last dot.
        if (builder.length() > 0)
            return builder.substring(0, builder.length() - 1);

        return "";
    }

    public List<DotData> mDots = new ArrayList<>();

    /**
     * Same "X,Y,type|" format as getDotsCollection, but over mDots, the public list that callers
     * fill.
     */
    public String getDebugDotsCollection() {
        if (mDots.size() <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (DotData data : mDots) {

            builder.append(data.X);
            builder.append(",");
            builder.append(data.Y);
            builder.append(",");
            builder.append(data.type);
            builder.append("|");
        }

        if (builder.length() > 0)
            return builder.substring(0, builder.length() - 1);

        return "";
    }

    //均值滤波+终点补偿
    public String getMeanDotsCollection() {
        // Writes each stroke with a three-point moving average on its inner dots, as
        // "X,Y,type,count[,pressure]". Count is discard+1, the number of raw samples behind the
        // dot, and pressure is written only when above 0.
        if (mCache.size() <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (CachePath drawPath : mCache) {
            // Last emitted coordinates, reset per stroke; -1 ensures the first averaged point is
            // never mistaken for a repeat.
            int lastX = -1, lastY = -1;
            for (int i = 0; i < drawPath.dots.size(); i++) {
                DotData dotData = drawPath.dots.get(i);
                if (i == 0) {
                    builder.append(dotData.X);
                    builder.append(",");
                    builder.append(dotData.Y);
                    builder.append(",");
                    builder.append(dotData.type);
                    builder.append(",");
                    builder.append(dotData.discard + 1);
                    if (dotData.pressure > 0) {
                        builder.append(",");
                        builder.append(dotData.pressure);
                        builder.append("|");
                    } else {
                        builder.append("|");
                    }

                    lastX = dotData.X;
                    lastY = dotData.Y;
                } else if (i == drawPath.dots.size() - 1) {
                    //终点与上一个输出点重合时,x,y各补偿1
                    if (lastX == dotData.X && lastY == dotData.Y) {
                        // lastX/lastY is the last point written, which in a two-dot stroke is the
                        // first dot.
                        builder.append(dotData.X + 1);
                        builder.append(",");
                        builder.append(dotData.Y + 1);
                        builder.append(",");
                        builder.append(dotData.type);
                        builder.append(",");
                        builder.append(dotData.discard + 1);
                    } else {
                        builder.append(dotData.X);
                        builder.append(",");
                        builder.append(dotData.Y);
                        builder.append(",");
                        builder.append(dotData.type);
                        builder.append(",");
                        builder.append(dotData.discard + 1);
                    }

                    if (dotData.pressure > 0) {
                        builder.append(",");
                        builder.append(dotData.pressure);
                        builder.append("|");
                    } else {
                        builder.append("|");
                    }
                } else {
                    //求前中后三个点均值,作为当前点坐标值
                    DotData preData = drawPath.dots.get(i - 1);
                    DotData nextData = drawPath.dots.get(i + 1);
                    // Integer average of the raw neighbours, e.g. X 10,13,16 and Y 20,20,23 give
                    // (13,21). A result equal to the last written point is skipped, so runs of
                    // identical averages collapse.
                    int xMid = (preData.X + dotData.X + nextData.X) / 3;
                    int yMid = (preData.Y + dotData.Y + nextData.Y) / 3;

                    if (lastX != xMid || lastY != yMid) {
                        builder.append(xMid);
                        builder.append(",");
                        builder.append(yMid);
                        builder.append(",");
                        builder.append(dotData.type);
                        builder.append(",");
                        builder.append(dotData.discard + 1);
                        if (dotData.pressure > 0) {
                            builder.append(",");
                            builder.append(dotData.pressure);
                            builder.append("|");
                        } else {
                            builder.append("|");
                        }

                        lastX = xMid;
                        lastY = yMid;
                    }
                }
            }
        }

        if (builder.length() > 0)
            return builder.substring(0, builder.length() - 1);

        return "";
    }

    /**
     * Reads text in the formats above and appends its strokes to whatever is already cached.
     * mWidth/mHeight come from the book constants, not from the dots.
     */
    public void setDotsCollection(String str) {
        mWidth = (int) (PenClientCtrl.BOOK_WIDTH * mScaleFactor);
        mHeight = (int) (PenClientCtrl.BOOK_HEIGHT * mScaleFactor);

        String[] strArr = str.split("\\|");
        if (null != strArr && strArr.length > 0) {
            for (String sub : strArr) {
                String[] subStr = sub.split(",");
                // Entries with fewer than three fields, such as the one from an empty string, are
                // skipped. A non-numeric field makes Integer.parseInt throw NumberFormatException.
                if (subStr.length >= 3) {
                    DotData data = new DotData();
                    data.X = Integer.parseInt(subStr[0]);
                    data.Y = Integer.parseInt(subStr[1]);
                    data.type = Integer.parseInt(subStr[2]);

                    if (subStr.length >= 4) {
                        // The fourth field is stored as given, so a count written by
                        // getMeanDotsCollection arrives here as that count, not as discard.
                        data.discard = Integer.parseInt(subStr[3]);
                    }

                    if (subStr.length >= 5) {
                        data.pressure = Integer.parseInt(subStr[4]);
                    }

                    // The discard merge is off, so every parsed dot is kept.
                    addDot(data, mWidth, mHeight, false);
                }
            }
        }
    }

    /**
     * Returns a new list, but its DotData objects are the ones the strokes hold.
     */
    public List<DotData> getAllDots() {
        List<DotData> dots = new ArrayList<>();
        for (CachePath cachePath : mCache) {
            dots.addAll(cachePath.dots);
        }

        return dots;
    }

    /**
     * Resets the bounding box to its starting values and drops every stroke, including one still
     * in progress.
     */
    public void clearAllDots() {
        mDotLeft = 90000;
        mDotRight = 0;
        mDotTop = 90000;
        mDotBottom = 0;
        mCache.clear();
        mCurCachePath = null;
    }

    /**
     * Returns the last stroke's own dot list, not a copy, and null when there are no strokes; that
     * stroke may still be in progress.
     */
    public List<DotData> getLastStroke() {
        if (mCache.size() > 0) {
            return mCache.get(mCache.size() - 1).dots;
        }

        return null;
    }

    /**
     * Removes only the stroke from the list; the bounding box keeps its values.
     */
    public boolean deleteLastStroke() {
        if (mCache.size() > 0) {
            mCache.remove(mCache.size() - 1);
            return true;
        }

        return false;
    }

    /**
     * Returns false when the cache is empty, even if paths is empty too.
     */
    public boolean deleteStrokes(List<CachePath> paths) {
        if (mCache.size() > 0) {
            boolean isSucc = true;
            for (CachePath path : paths) {
                isSucc = isSucc && mCache.remove(path);
            }

            return isSucc;
        }

        return false;
    }

    public boolean hasDot() {
        return mCache.size() > 0;
    }

    public boolean hasValidStroke() {
        //两个笔画或一个笔画大于5个点
        return (mCache.size() > 1) || (mCache.size() > 0 && mCache.get(0).dots.size() > 5);
    }

    /**
     * Draws every stroke in black, 2 units wide, on white RGB_565. Width or height of 0 or less
     * falls back to mWidth/mHeight.
     */
    public Bitmap getBitmap(int w, int h) {
        Bitmap.Config config = Bitmap.Config.RGB_565;
        w = w > 0 ? w : mWidth;
        h = h > 0 ? h : mHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Matrix matrix = new Matrix();
        // Maps Path units to the requested size, e.g. mWidth 1258 and w 629 give scaleX 0.5. The
        // stroke width is scaled with it.
        float scaleX = w * 1f / mWidth;
        float scaleY = h * 1f / mHeight;
        matrix.setScale(scaleX, scaleY);
        canvas.concat(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2);
        paint.setDither(true);

        for (CachePath drawPath : mCache) {
            canvas.drawPath(drawPath.path, paint);
        }
        return bitmap;
    }

    public Bitmap getBitmapWithBackground(int w, int h, Bitmap src) {
        Bitmap.Config config = Bitmap.Config.RGB_565;
        w = w > 0 ? w : mWidth;
        h = h > 0 ? h : mHeight;

        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        if (null != src) {
            // The background is placed by book coordinates: the rectangle 188,216 to 3478,4824 in
            // book units is scaled to the bitmap by w/BOOK_WIDTH and h/BOOK_HEIGHT.
            float scaleX = w * 1.0f / PenClientCtrl.BOOK_WIDTH;
            float scaleY = h * 1.0f / PenClientCtrl.BOOK_HEIGHT;

            Rect dstRect = new Rect((int) (scaleX * 188),
                    (int) (scaleY * 216),
                    (int) (scaleX * 3478),
                    (int) (scaleY * 4824));

            canvas.drawBitmap(src, null, dstRect, null);
        }

        // Strokes are drawn after the background, with the same Path-to-bitmap scaling as
        // getBitmap.
        Matrix matrix = new Matrix();
        float scaleX = w * 1f / mWidth;
        float scaleY = h * 1f / mHeight;
        matrix.setScale(scaleX, scaleY);

        canvas.concat(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2);
        paint.setDither(true);

        for (CachePath drawPath : mCache) {
            canvas.drawPath(drawPath.path, paint);
        }
        return bitmap;
    }

    public void setOnStrokeListener(OnStrokeListener listener) {
        this.mOnStrokeListener = listener;
    }

    /**
     * Called once per stroke when its PEN_ACTION_UP dot arrives, with the page, the raw-unit box
     * and the finished stroke.
     */
    public interface OnStrokeListener {
        void onStrokeEnd(int page, Rect rect, CachePath path);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its PathBuilder.
     */
    public class Point {
        public int x, y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Raw coordinates of the very first stored dot, or (0,0) when there is none.
     */
    public Point getFirstPoint() {
        int size = mCache.size();
        int x = 0, y = 0;
        if (size > 0) {
            CachePath path = mCache.get(0);
            if (path.dots.size() > 0) {
                DotData data = path.dots.get(0);
                x = data.X;
                y = data.Y;
            }
        }

        return new Point(x, y);
    }

    public int getDotLeft() {
        return mDotLeft;
    }

    public int getDotRight() {
        return mDotRight;
    }

    public int getDotTop() {
        return mDotTop;
    }

    public int getDotBottom() {
        return mDotBottom;
    }

    /**
     * Larger side of the raw bounding box, e.g. left 100, right 400, top 50, bottom 500 give 450.
     * With no dots scaled yet both sides are 0 - 90000, so the result is -90000.
     */
    public int getMaxDistance() {
        int h = mDotBottom - mDotTop;
        int w = mDotRight - mDotLeft;

        return h > w ? h : w;
    }
}

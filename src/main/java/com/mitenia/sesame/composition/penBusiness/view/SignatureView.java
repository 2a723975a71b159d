/*
 * Draws pen strokes taken from a PathBuilder's cached paths, optionally over a background bitmap.
 * The draw mode decides how stroke coordinates map to view pixels. Modes 3, 4, 6, 7 and the
 * default build mMatrix on the first draw and then reuse it. setPathBuilder clears it and
 * setConcatMatrix replaces it, while the dot-display, draw-mode and centre setters leave an
 * already built matrix in place. Strokes whose dot-index span matches the highlight range use the
 * highlight paint. None of the configuration setters asks for a redraw itself.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.data.CachePath;

import java.util.WeakHashMap;

public class SignatureView extends View {
    private PathBuilder mProcess;
    private Paint mPaint = new Paint();


    public PathBuilder getPathBuilder() {
        return mProcess;
    }

    /**
     * Clearing the matrix makes the next onDraw rebuild it for the new path's bounds and scale. In
     * mode 111 it also drops any externally supplied matrix until setConcatMatrix is called again.
     */
    public void setPathBuilder(PathBuilder pathBuilder) {
        this.mProcess = pathBuilder;
        requestLayout();
        mMatrix = null;
    }

    private int mDrawMode;//0-外框固定; 1-书写区域固定; 2-书法区域调整
    private int mWidth, mHeight;

    public SignatureView(Context context) {
        this(context, null);
    }

    /**
     * The drawMode attribute (default 0) and the display metrics are read only on this path. A
     * view built directly through the three-argument constructor keeps mode 0 and has no metrics.
     */
    public SignatureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignatureView);
        mDrawMode = typedArray.getInt(R.styleable.SignatureView_drawMode, 0);
        mDisplayMetrics = getResources().getDisplayMetrics();
    }

    private DisplayMetrics mDisplayMetrics;

    public SignatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private Paint mHilightPaint = new Paint();

    Matrix mMatrix;

    private void init() {
        setWillNotDraw(false);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3);
        mPaint.setDither(true);

        mHilightPaint.setAntiAlias(true);
        mHilightPaint.setColor(Color.RED);
        mHilightPaint.setStyle(Paint.Style.STROKE);
        mHilightPaint.setStrokeJoin(Paint.Join.ROUND);
        mHilightPaint.setStrokeCap(Paint.Cap.ROUND);
        // By default the highlight paint is red at width 8 and the ink paint is black at width 3.
        mHilightPaint.setStrokeWidth(8);
        mHilightPaint.setDither(true);
    }

    /**
     * These are page dimensions in the same units as the OFFSET rectangle. They give the mode-0
     * aspect ratio and the scale for the background's destination rectangle.
     */
    private static final int BOOK_WIDTH = 3596;
    private static final int BOOK_HEIGHT = 4961;

    private boolean mBgFullSize;
    /**
     * The cache is static and keyed by resource id, so a bitmap decoded and scaled for one
     * instance's width is returned to every instance using that id.
     */
    private static WeakHashMap<Integer, Bitmap> sBgBitmapWeakRef = new WeakHashMap<>();
    private Bitmap mBgBitmap = null;

    private static final int OFFSET_X_START = 188;
    private static final int OFFSET_Y_START = 216;
    private static final int OFFSET_X_END = 3478;
    private static final int OFFSET_Y_END = 4824;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only mode 0 overrides the height, keeping the page aspect ratio: a width of 1080 gives
        // 1080*4961/3596 = 1489 after integer division. Other modes keep super's measurement.
        if (mDrawMode == 0) {
            setMeasuredDimension(width, width * BOOK_HEIGHT / BOOK_WIDTH);
        }
    }

    float mRadio = 1.0f;

    public void setConcatMatrix(Matrix mMatrix) {
        this.mMatrix = mMatrix;
    }

    public Matrix getConcatMatrix() {
        return mMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProcess != null) {
            // The background is drawn before any canvas transform, so it is laid out in view
            // pixels, not stroke units.
            canvasBg(canvas);

            // Modes that never reassign scaleRadio keep 1.6, and the stroke width is later divided
            // by it.
            float scaleRadio = 1.6f;
            if (mDrawMode == 2) {// 首个点对齐到书写区域起点
                PathBuilder.Point startPoint = mProcess.getFirstPoint();
                // Shifts the first point to the writing-area origin: a first x of 300 with scale
                // factor 0.5 gives (188-300)*0.5 = -56.
                float offsetX = (OFFSET_X_START - startPoint.x) * mProcess.getScaleFactor();
                float offsetY = (OFFSET_Y_START - startPoint.y) * mProcess.getScaleFactor();
                canvas.translate(offsetX, offsetY);
            } else if (mDrawMode == 3) {
                if (mDotWidthBarrier == 0 || mDotHeightBarrier == 0) {
                } else {
                    // Uses the horizontal ratio for both axes, and rh only for vertical centring.
                    // For example, width 1000, barrier 500 and dot scale 1 give rw 2; a path scale
                    // factor of 0.5 then makes scaleRadio 4. A zero barrier skips the transform so
                    // nothing is divided by zero.
                    float rw = getWidth() * 1.0f / (mDotWidthBarrier * mScaleForDot);
                    float rh = getHeight() * 1.0f / (mDotHeightBarrier * mScaleForDot);
                    scaleRadio = rw;
                    scaleRadio /= mProcess.getScaleFactor();
                    if (mMatrix == null) {
                        mMatrix = new Matrix();
                        mMatrix.setScale(scaleRadio, scaleRadio);
                        float bias = (getWidth() - mDotWidthBarrier * rw) / 2 - mDotBiasX * rw;
                        float biasy = (getHeight() - mDotHeightBarrier * rh) / 2 - mDotBiasY * rh;
                        mMatrix.postTranslate(bias, biasy);
                    }
                    canvas.concat(mMatrix);
                }
            } else if (mDrawMode == 4) {
                if (mDotWidthBarrier == 0 || mDotHeightBarrier == 0) {//分母=0
                } else {
                    float rw = getWidth() * 1.0f / (mDotWidthBarrier * mScaleForDot);
                    float rh = getHeight() * 1.0f / (mDotHeightBarrier * mScaleForDot);
                    // Taking the smaller ratio lets the barrier box fit both ways, so rw 2 and rh
                    // 1.5 give 1.5. The box is then centred and shifted by the stroke's left/top
                    // offset from the bias.
                    float ratio = rw < rh ? rw : rh;
                    scaleRadio = ratio;
                    scaleRadio /= mProcess.getScaleFactor();
                    if (mMatrix == null) {
                        mMatrix = new Matrix();
                        mMatrix.setScale(scaleRadio, scaleRadio);
                        float bias = (getWidth() - mDotWidthBarrier * ratio) / 2 - (mProcess.getDotLeft() - mDotBiasX) * ratio;
                        float biasy = (getHeight() - mDotHeightBarrier * ratio) / 2 - (mProcess.getDotTop() - mDotBiasY) * ratio;
                        mMatrix.postTranslate(bias, biasy);
                    }
                    canvas.concat(mMatrix);
                }
            } else if (mDrawMode == 5) {
                // Centres the stroke bounding box without scaling: width 1000, dots from 100 to
                // 500 and factor 1 give (1000-400)/2 - 100 = 200. The ink width is reset to 3
                // here, which overrides configPaint.
                float marginLeft = (getWidth() - ((mProcess.getDotRight() - mProcess.getDotLeft()) * mProcess.getScaleFactor())) / 2 - (mProcess.getDotLeft()) * mProcess.getScaleFactor();
                float marginTop = (getHeight() - (mProcess.getDotBottom() - mProcess.getDotTop()) * mProcess.getScaleFactor()) / 2 - mProcess.getDotTop() * mProcess.getScaleFactor();
                mPaint.setStrokeWidth(3);
                canvas.translate(marginLeft, marginTop);
            } else if (mDrawMode == 6) {
                if (mDotWidthBarrier == 0 || mDotHeightBarrier == 0) {//分母=0
                } else {
                    float rw = getWidth() * 1.0f / (mDotWidthBarrier * mScaleForDot);
                    float rh = getHeight() * 1.0f / (mDotHeightBarrier * mScaleForDot);
                    scaleRadio = rw < rh ? rw : rh;
                    scaleRadio /= mProcess.getScaleFactor();
                    if (mMatrix == null) {
                        mMatrix = new Matrix();
                        // The order matters: translate the chosen centre point to the origin,
                        // scale by the fitted ratio, then move it to the view's middle.
                        float marginLeft = -mCenterX * mProcess.getScaleFactor();
                        float marginTop = -mCenterY * mProcess.getScaleFactor();
                        mMatrix.preTranslate(marginLeft, marginTop);
                        mMatrix.postScale(scaleRadio, scaleRadio);
                        mMatrix.postTranslate(getWidth() / 2, getHeight() / 2);
                    }
                    canvas.concat(mMatrix);
                }
            } else if (mDrawMode == 7) {
                if (mDotHeightBarrier == 0) {//分母=0
                } else {
                    // Scale comes from height alone. The stroke bounding box is centred
                    // horizontally, and the barrier height, shifted by biasY, is centred
                    // vertically.
                    float rh = getHeight() * 1.0f / (mDotHeightBarrier * mScaleForDot);
                    scaleRadio = rh;
                    scaleRadio /= mProcess.getScaleFactor();
                    if (mMatrix == null) {
                        mMatrix = new Matrix();
                        mMatrix.setScale(scaleRadio, scaleRadio);
                        float bias = (getWidth() - ((mProcess.getDotRight() - mProcess.getDotLeft()) * rh)) / 2 - mProcess.getDotLeft() * rh;
                        float biasy = (getHeight() - mDotHeightBarrier * rh) / 2 - mDotBiasY * rh;
                        mMatrix.postTranslate(bias, biasy);
                    }
                    canvas.concat(mMatrix);
                }
            } else if (mDrawMode == 111) {
                // 使用外部设置的矩阵
                if (mMatrix != null) {
                    canvas.concat(mMatrix);
                }
                // With an external matrix the width divisor is 1, so only the 1.6 multiplier for
                // high xdpi applies.
                scaleRadio = 1.0f;
            } else {
                if (mMatrix == null) {
                    // Modes 0, 1 and any other unlisted value stretch the path's own width and
                    // height to fill the view independently on each axis. The matrix is built only
                    // when both are non-zero.
                    if (mProcess.getWidth() == 0 || mProcess.getHeight() == 0) {

                    } else {
                        mMatrix = new Matrix();
                        mMatrix.postScale(getWidth() * 1.0f / mProcess.getWidth(), getHeight() * 1.0f / mProcess.getHeight());
                    }
                }
                canvas.concat(mMatrix);
            }


            float storeDisplay = mPaint.getStrokeWidth();
            float storeHilight = mHilightPaint.getStrokeWidth();
            // On screens above 240 xdpi, widths become 1.6x the configured value divided by
            // scaleRadio. This offsets the canvas scaling, so width 3 with scaleRadio 4 becomes
            // 1.2 in stroke units. Widths are restored after the loop so the next frame starts
            // from the configured values.
            if (App.getAppContext().getResources().getDisplayMetrics().xdpi > 240) {
                mPaint.setStrokeWidth((1.6f * storeDisplay) / scaleRadio);
                mHilightPaint.setStrokeWidth((1.6f * storeHilight) / scaleRadio);
            }
            // index is the running count of dots in earlier paths.
            int index = 0;
            for (CachePath cachePath : mProcess.getCachePath()) {
                // A path is highlighted when the range lies within it, or when it lies within the
                // range. For example, with paths of 5 dots the second starts at index 5; a range
                // of 5..9 or 6..8 highlights it. An end of 0 or less turns highlighting off.
                if (mEnd > 0 && mStart < mEnd && ((mStart <= index && index - 1 + cachePath.dots.size() <= mEnd) || (index <= mStart && mEnd <= index + cachePath.dots.size()))) {
                    canvas.drawPath(cachePath.path, mHilightPaint);
                } else {
                    canvas.drawPath(cachePath.path, mPaint);
                }
                index = index + cachePath.dots.size();
            }

            if (App.getAppContext().getResources().getDisplayMetrics().xdpi > 240) {
                mPaint.setStrokeWidth(storeDisplay);
                mHilightPaint.setStrokeWidth(storeHilight);
            }
        } else {
            canvasBg(canvas);
        }
    }

    private void canvasBg(Canvas canvas) {
        // A resource id of 0 means no background.
        if (mBgResourceId == 0) {
            return;
        }
        if (sBgBitmapWeakRef.get(mBgResourceId) == null) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), mBgResourceId);
            Matrix matrix = new Matrix();
            int srcw = mBgBitmap.getWidth();
            int srch = mBgBitmap.getHeight();
            // Rescales by width only, keeping aspect, and only when both dimensions differ from
            // the view: a 1000-wide bitmap in a 500-wide view is halved on both axes.
            if (srcw != getWidth() && srch != getHeight()) {
                float ratio = getWidth() * 1.0f / srcw;
                matrix.setScale(ratio, ratio);
                mBgBitmap = Bitmap.createBitmap(mBgBitmap, 0, 0, srcw, srch, matrix, true);
            }
            sBgBitmapWeakRef.put(mBgResourceId, mBgBitmap);
        } else {
            mBgBitmap = sBgBitmapWeakRef.get(mBgResourceId);
        }
        Rect rect;
        if (mBgFullSize) {
            rect = new Rect(0, 0, getWidth(), getHeight());
        } else {
            // Maps the writing area from page units to view pixels: at 1080 wide the left edge is
            // (int)(188*1080/3596) = 56 and the right edge is 1044.
            float widthRadio = getWidth() * 1.0f / BOOK_WIDTH;
            float heightRadio = getHeight() * 1.0f / BOOK_HEIGHT;
            rect = new Rect((int) (OFFSET_X_START * widthRadio), (int) (OFFSET_Y_START * heightRadio), (int) (OFFSET_X_END * widthRadio), (int) (OFFSET_Y_END * heightRadio));
        }
        // The background is painted only in modes 0, 1 and 2. Mode 1 crops a view-sized region
        // from the bitmap's top-left instead of using the whole bitmap.
        if (mDrawMode == 0) {
            canvas.drawBitmap(mBgBitmap, null, rect, null);
        } else if (mDrawMode == 1) {
            canvas.drawBitmap(mBgBitmap, new Rect(0, 0, getWidth(), getHeight()), rect, null);
        } else if (mDrawMode == 2) {
            canvas.drawBitmap(mBgBitmap, null, rect, null);
        }
    }

    private int mBgResourceId = R.mipmap.composition_book5;

    public int getBgResourceId() {
        return mBgResourceId;
    }

    public void setBgResourceId(int bgResourceId, boolean fullSize) {
        mBgResourceId = bgResourceId;
        mBgFullSize = fullSize;
    }

    public void configPaint(int color, int width) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    public void configHilightPaint(int color, int width) {
        mHilightPaint.setColor(color);
        mHilightPaint.setStrokeWidth(width);
    }

    private int mStart;
    private int mEnd;

    /**
     * Indices count dots across all cached paths in order. An end of 0 or less disables
     * highlighting.
     */
    public void setHilightRange(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    public void setDrawMode(int drawMode) {
        mDrawMode = drawMode;
    }

    private int mCenterX;
    private int mCenterY;

    /**
     * The centre is in stroke units before the path scale factor, and only mode 6 reads it.
     */
    public void setDrawMode(int drawMode, int centerX, int centerY) {
        mDrawMode = drawMode;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    private int mDotWidthBarrier;
    private int mDotHeightBarrier;

    /**
     * The barrier values are divisors in modes 3, 4, 6 and 7. This overload keeps the previous
     * bias values, and an already built matrix is not refreshed.
     */
    public void setDotDisplay(float scale, int width, int height) {
        mScaleForDot = scale;
        mDotWidthBarrier = width;
        mDotHeightBarrier = height;
    }

    private int mDotBiasX;
    private int mDotBiasY;

    public void setDotDisplay(float scale, int width, int height, int biasX, int biasY) {
        mScaleForDot = scale;
        mDotWidthBarrier = width;
        mDotHeightBarrier = height;
        mDotBiasX = biasX;
        mDotBiasY = biasY;
    }

    private float mScaleForDot = 1.0f;
}

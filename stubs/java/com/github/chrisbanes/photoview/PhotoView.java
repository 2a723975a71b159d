// Stand-in for PhotoView 2.x (not served here): an ImageView that fits its picture (fitCenter) and
// zooms it with pinch and double tap (1x, 1.75x, 3x) and pans it when zoomed, all via a Matrix.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        // No onFling is handled here, so a flick stops where the finger lifts, whereas PhotoView
        // keeps the picture moving with a fling.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                // The jump to the next zoom level is instant in this stub; PhotoView animates it.
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Current zoom relative to the fitted picture. */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // While zoomed, this stub keeps the parent from intercepting for the whole gesture, even
        // at the picture's edge; PhotoView lets the parent take the drag once the edge is reached,
        // so a pager can turn the page.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // While zoomed, a drag pans the picture instead of scrolling a parent pager.
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mBaseMatrix == null) {
            // Called from the ImageView constructor, before this class is set up.
            return;
        }
        // MATRIX is silently ignored here, whereas PhotoView throws an IllegalStateException when
        // MATRIX is requested.
        if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    /** Fits the picture into the view by the scale type; resets the zoom. */
    private void updateBaseMatrix() {
        if (mBaseMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float widthScale = viewWidth / dw;
            float heightScale = viewHeight / dh;
            switch (mScaleType) {
                case CENTER:
                    mBaseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
                    break;
                case CENTER_CROP: {
                    float scale = Math.max(widthScale, heightScale);
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                    break;
                }
                case CENTER_INSIDE: {
                    float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                    break;
                }
                default: {
                    Matrix.ScaleToFit fit = mScaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                            : mScaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                            : mScaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
                    mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight), fit);
                }
            }
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view (centred when smaller) and shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            mSuppMatrix.postTranslate(bound(rect.left, rect.right, viewWidth), bound(rect.top, rect.bottom, viewHeight));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float bound(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}

/*
 * Shows a bitmap scaled to fit and centered, dims everything outside a crop rectangle kept in view
 * coordinates, and maps that rectangle back to bitmap pixels on request. updateImageRect finds
 * where the drawable lands in the view from the image matrix and padding, and onDraw, onTouchEvent
 * and getCroppedImage each call it before doing anything else. The crop rectangle starts empty and
 * is emptied again when a new bitmap is set or the view is resized. The next draw then fills it
 * with the whole image area. A touch-down chooses edges or a move with hitEdges, and each later
 * move passes the finger delta to drag, which keeps the rectangle inside the image.
 */
package com.sup.itg.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.widget.ImageView;

/**
 * 裁剪图片控件：图片按比例居中显示，上面一个可拖动（拖边角改大小、拖中间移动）的裁剪框，
 * getCroppedImage() 返回框内的原图部分。
 */
public class CropImageView extends ImageView {
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    /**
     * Edge values are separate bits, so hitEdges can OR a horizontal and a vertical edge into one
     * corner value (LEFT|TOP is 6). MOVE is only ever used alone, and drag tests it by equality
     * before testing any bits.
     */
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    /** 裁剪框（视图坐标），为空表示尚未初始化 */
    private final RectF mCrop = new RectF();
    private final RectF mImageRect = new RectF();
    /**
     * Holds one of the three GUIDELINES_ constants. The default shows the thirds grid only while a
     * drag is in progress.
     */
    private int mGuidelines = GUIDELINES_ON_TOUCH;
    /**
     * Holds the edges being dragged by the current gesture, or MOVE, or NONE between gestures.
     * onDraw also reads it for the touch-only guideline mode.
     */
    private int mEdges = NONE;
    /**
     * Keeps the previous finger position so that each ACTION_MOVE hands drag only the delta since
     * the last event.
     */
    private float mLastX, mLastY;
    private final float mTouchSlop;
    private final float mMinSize;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Both lengths are dp converted to pixels: at density 2 the hit slop is 48 px and the
        // smallest crop side is 80 px.
        mTouchSlop = 24 * density;
        mMinSize = 40 * density;
        // FIT_CENTER keeps the aspect ratio, so the rectangle mapped by updateImageRect is the
        // letterboxed area the crop must stay inside.
        setScaleType(ScaleType.FIT_CENTER);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2 * density);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setColor(0xAAFFFFFF);
        mGuidePaint.setStrokeWidth(density);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStrokeWidth(4 * density);
        mShadePaint.setColor(0x99000000);
    }

    /**
     * 辅助线：0 不显示，1 拖动时显示，2 一直显示
     */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Emptying the crop makes the next onDraw reset it to cover the whole new image.
        mCrop.setEmpty();
        invalidate();
    }

    /**
     * 裁剪框内的原图部分；没有图片返回 null
     */
    public Bitmap getCroppedImage() {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        if (bitmap == null) return null;
        // With no measurable image area or no crop yet, the original bitmap object itself is
        // returned instead of a cropped one.
        if (!updateImageRect() || mCrop.isEmpty()) return bitmap;
        // These factors turn view pixels into bitmap pixels: a 1000 px wide bitmap shown 500 px
        // wide gives scaleX 2.
        float scaleX = bitmap.getWidth() / mImageRect.width();
        float scaleY = bitmap.getHeight() / mImageRect.height();
        // Offsets are measured from the image's on-screen top-left and clamped into the bitmap. w
        // and h are then kept between 1 and what remains after x or y, so createBitmap stays
        // within the edge. Example: crop left 150, image left 100 and scaleX 2 give x = 100.
        int x = clamp(Math.round((mCrop.left - mImageRect.left) * scaleX), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((mCrop.top - mImageRect.top) * scaleY), 0, bitmap.getHeight() - 1);
        int w = clamp(Math.round(mCrop.width() * scaleX), 1, bitmap.getWidth() - x);
        int h = clamp(Math.round(mCrop.height() * scaleY), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /** 计算图片在视图中的显示区域 */
    private boolean updateImageRect() {
        Drawable d = getDrawable();
        // Returns false when there is no drawable or it has no positive intrinsic size. Every
        // caller treats that as nothing to crop.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return false;
        mImageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image matrix maps the drawable's bounds into the content area. Adding padding gives
        // view coordinates, the same space as touch events and mCrop.
        Matrix matrix = getImageMatrix();
        matrix.mapRect(mImageRect);
        mImageRect.offset(getPaddingLeft(), getPaddingTop());
        return mImageRect.width() > 0 && mImageRect.height() > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the image matrix, so the old crop no longer lines up with the image.
        // It is rebuilt on the next draw.
        mCrop.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageRect()) return;
        // The crop is filled lazily on the first draw, which is why touches before that fall
        // through to ImageView.
        if (mCrop.isEmpty()) mCrop.set(mImageRect);
        RectF r = mCrop;
        // Draws four shade bands: full-width strips above and below the crop, then left and right
        // strips only between the crop's top and bottom, so no area is darkened twice.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, r.top, mShadePaint);
        canvas.drawRect(mImageRect.left, r.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, r.top, r.left, r.bottom, mShadePaint);
        canvas.drawRect(r.right, r.top, mImageRect.right, r.bottom, mShadePaint);
        // In touch mode the grid shows only while mEdges marks an active gesture. ACTION_UP and
        // ACTION_CANCEL clear it.
        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mEdges != NONE)) {
            float dx = r.width() / 3, dy = r.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + dx * i, r.top, r.left + dx * i, r.bottom, mGuidePaint);
                canvas.drawLine(r.left, r.top + dy * i, r.right, r.top + dy * i, mGuidePaint);
            }
        }
        canvas.drawRect(r, mBorderPaint);
        // Corner marks are as long as the touch slop but at most a third of the shorter side, so
        // they never meet on a small crop. Example: slop 48 with a 90 px side gives 30.
        float c = Math.min(mTouchSlop, Math.min(r.width(), r.height()) / 3);
        canvas.drawLine(r.left, r.top, r.left + c, r.top, mCornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + c, mCornerPaint);
        canvas.drawLine(r.right, r.top, r.right - c, r.top, mCornerPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + c, mCornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left + c, r.bottom, mCornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - c, mCornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - c, r.bottom, mCornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - c, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views and images with no crop rectangle fall back to ImageView's default
        // handling.
        if (!isEnabled() || !updateImageRect() || mCrop.isEmpty()) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mEdges = hitEdges(x, y);
                // Returning false for a touch outside the crop and its slop margin means this view
                // receives no further events of that gesture.
                if (mEdges == NONE) return false;
                mLastX = x;
                mLastY = y;
                // Stops a scrolling parent from taking over the gesture mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mEdges == NONE) return false;
                drag(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mEdges = NONE;
                invalidate();
                return true;
        }
        return true;
    }

    private int hitEdges(float x, float y) {
        RectF r = mCrop;
        // Any point more than the slop outside the crop hits nothing.
        if (x < r.left - mTouchSlop || x > r.right + mTouchSlop
                || y < r.top - mTouchSlop || y > r.bottom + mTouchSlop) return NONE;
        int edges = NONE;
        // Left is tested before right and top before bottom, so on a crop narrower than twice the
        // slop a point near both edges picks left or top. A point near one vertical and one
        // horizontal edge gives a corner, for example LEFT|BOTTOM.
        if (Math.abs(x - r.left) < mTouchSlop) edges |= LEFT;
        else if (Math.abs(x - r.right) < mTouchSlop) edges |= RIGHT;
        if (Math.abs(y - r.top) < mTouchSlop) edges |= TOP;
        else if (Math.abs(y - r.bottom) < mTouchSlop) edges |= BOTTOM;
        // Only a point inside the crop but clear of every edge band moves the whole rectangle.
        if (edges == NONE && r.contains(x, y)) edges = MOVE;
        return edges;
    }

    private void drag(float dx, float dy) {
        RectF r = mCrop;
        RectF b = mImageRect;
        if (mEdges == MOVE) {
            // The delta is clamped so the sides stop at the image bounds, and the size never
            // changes during a move. Example: crop left 110, image left 100 and dx -30 becomes
            // -10.
            dx = Math.max(b.left - r.left, Math.min(b.right - r.right, dx));
            dy = Math.max(b.top - r.top, Math.min(b.bottom - r.bottom, dy));
            r.offset(dx, dy);
            return;
        }
        // The minimum side is mMinSize unless the image itself is smaller in either dimension.
        float min = Math.min(mMinSize, Math.min(b.width(), b.height()));
        // Each dragged edge is bounded outside by the image and inside by the opposite edge minus
        // the minimum. Example: right 300 and min 80 stop a left edge dragged to 260 at 220.
        if ((mEdges & LEFT) != 0) r.left = Math.max(b.left, Math.min(r.right - min, r.left + dx));
        if ((mEdges & RIGHT) != 0) r.right = Math.min(b.right, Math.max(r.left + min, r.right + dx));
        if ((mEdges & TOP) != 0) r.top = Math.max(b.top, Math.min(r.bottom - min, r.top + dy));
        if ((mEdges & BOTTOM) != 0) r.bottom = Math.min(b.bottom, Math.max(r.top + min, r.bottom + dy));
    }
}

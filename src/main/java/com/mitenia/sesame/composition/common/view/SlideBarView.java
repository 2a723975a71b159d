/*
 * Holds a fixed header as its first child and a content panel as its second, which can be dragged
 * vertically over the header. The drag range runs between the bottom of a tagged bar inside the
 * header and the bottom of the header. onFinishInflate finds the children and the tagged views,
 * onMeasure sets the two drag limits and the starting offset, and onLayout places the content at
 * the current offset. A ViewDragHelper clamps each drag to those limits and records the offset.
 * onInterceptTouchEvent uses the drag direction and whether the nested lists can scroll to decide
 * when the container takes the gesture from its children.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ListViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class SlideBarView extends ViewGroup {
    private View mMeunView, mContent,mBarView;
    private View mSlideView;
    private ViewPager mViewpager;
    private ViewDragHelper mDragHelper;
    private int mUpLimit, mDownLimit;
    private boolean mFirstMeasure = true;
    private float mScrollOffset;

    public SlideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public SlideBarView(Context context) {
        this(context, null);
    }
    public SlideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly two children are accepted, because onMeasure and onLayout read indices 0 and 1
        // directly.
        if (getChildCount() != 2) {
            throw new IllegalArgumentException("Parent must has 3 child");
        }
        mMeunView = getChildAt(0);
        mContent = getChildAt(1);

        // onMeasure reads this view's measured height as the upper drag limit, so the header must
        // contain it.
        mBarView = mMeunView.findViewWithTag("behavior_height");
        // When the tagged content view is a ViewPager, the pager-specific scroll checks are turned
        // on.
        mSlideView = mContent.findViewWithTag("slideTag");
        if(mSlideView instanceof ViewPager){
            mViewpager = (ViewPager) mSlideView;
        }

    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Child params must be MarginLayoutParams because onMeasure and onLayout cast them without
        // checking.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    {
        // This initializer runs before any constructor body, so the helper exists for every
        // constructor.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the content panel can be captured; the header never moves.
                return mContent == child;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Returning the current left keeps drags vertical only.
                return child.getLeft();
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // This clamps the top between the limits; with limits 100 and 600, a top of 700
                // becomes 600 and 50 becomes 100. The offset is stored so onLayout keeps the
                // dragged position and interception can compare against it.
                if (top > mDownLimit) {
                    top = mDownLimit;
                } else if (top < mUpLimit) {
                    top = mUpLimit;
                }
                mScrollOffset = top;
                return top;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rawWidth = MeasureSpec.getSize(widthMeasureSpec);
        int rawWitdthModel = MeasureSpec.getSize(widthMeasureSpec);
        int rawHeight = MeasureSpec.getSize(heightMeasureSpec);
        int rawHeightModel = MeasureSpec.getMode(heightMeasureSpec);

        View imageView = getChildAt(0);
        if (imageView.getVisibility() != View.GONE) {
            // The header is measured with the parent's full specs, and its height becomes the
            // lower drag limit.
            measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
        }
        int imageHeight = imageView.getMeasuredHeight();
        mUpLimit = mBarView.getMeasuredHeight();
        mDownLimit = imageHeight;

        View contentView = getChildAt(1);
        if (contentView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            // Content starts directly below the header; onLayout places its top at mScrollOffset.
            lp.topMargin = imageHeight;
            // The content height is the parent height minus the bar height, so at the upper limit
            // its bottom meets the parent's bottom. For example, with a parent of 1000 and a bar
            // of 100, content 900 tall placed at top 100 ends at 1000.
            int contentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(rawHeight - mBarView.getMeasuredHeight(), rawHeightModel);
            int contentWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() +
                            lp.leftMargin + lp.rightMargin,
                    lp.width);
            contentHeightMeasureSpec = getChildMeasureSpec(contentHeightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(),
                    lp.height);
            contentView.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
        }
        // Only the first measure starts the panel at the header's bottom, fully lowered; later
        // measures keep the dragged offset.
        if (mFirstMeasure) {
            mFirstMeasure = false;
            mScrollOffset = mDownLimit;
        }
        // Raw spec sizes are used whatever the mode, so this view takes the whole offered area.
        setMeasuredDimension(rawWidth, rawHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View imageView = getChildAt(0);
        if (imageView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) imageView.getLayoutParams();
            int imageWidth = imageView.getMeasuredWidth();
            int imageHeight = imageView.getMeasuredHeight();
            imageView.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + imageWidth, lp.topMargin + imageHeight);
        }
        View contentView = getChildAt(1);
        if (contentView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int contentWidth = contentView.getMeasuredWidth();
            int contentHeight = contentView.getMeasuredHeight();
            int contentTop = (int) mScrollOffset;
            contentView.layout(lp.leftMargin, contentTop,
                    lp.leftMargin + contentWidth, contentTop + contentHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always returning true keeps this view receiving the rest of a gesture even if no child
        // consumes the down event.
        super.dispatchTouchEvent(ev);
        return true;
    }
    float downY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // The return value is ignored; interception is decided by the switch below.
        mDragHelper.shouldInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // The helper gets the down event so that it can capture the content when later
                // moves reach onTouchEvent.
                mDragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up drags the panel up, and is taken while the panel is above its
                // upper limit and the nested list is already at its top. With limits 100 and 600
                // and the offset at 600, an upward move is taken but a downward move is not.
                if (ev.getY() - downY < 0) {
                    if (mScrollOffset > mUpLimit && !canChildScrollUp()) {
                        return true;
                    }
                } else if (ev.getY() - downY > 0) {
                    if (mScrollOffset < mDownLimit && !canChildScrollUp()) {
                        return true;
                    }
                }
                // Without a pager there is nothing more to intercept.
                if (mViewpager == null) {
                    break;
                }
                // When the first page's list cannot scroll further down, the pager itself follows
                // the finger and the gesture is taken. Otherwise the down point is reset and the
                // pager scroll returns to zero.
                RecyclerView recyclerView0 = (RecyclerView) mViewpager.getChildAt(0).findViewWithTag("slide");
                if (!canChildScrollUp(recyclerView0)) {
                    mViewpager.scrollBy(0, (int) (downY - ev.getY()));
                    return true;
                } else {
                    downY = ev.getY();
                    mViewpager.scrollTo(0,0);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The helper moves the captured content; returning true keeps the event stream coming
        // here.
        mDragHelper.processTouchEvent(event);
        return true;
    }


    /**
     * Whether the given list can still scroll towards its end (downwards).
     */
    public boolean canChildScrollUp(RecyclerView targetView) {
        return targetView.canScrollVertically(1);
    }

    public boolean canChildScrollUp() {
        // Each of the two pager pages holds a list tagged "slide". A list on the hidden page that
        // is scrolled away from its top is smoothly returned there, so either page is at its top
        // after a switch. The result is true while either list can still scroll up.
        if(mViewpager != null) {
            RecyclerView targetView1 = (RecyclerView) mViewpager.getChildAt(0).findViewWithTag("slide");
            RecyclerView targetView2 = (RecyclerView) mViewpager.getChildAt(1).findViewWithTag("slide");
            if(mViewpager.getCurrentItem() == 0){
                if(!targetView1.canScrollVertically(-1) && targetView2.canScrollVertically(-1)){
                    targetView2.smoothScrollToPosition(0);
                }
            }else{
                if(targetView1.canScrollVertically(-1) && !targetView2.canScrollVertically(-1)){
                    targetView1.smoothScrollToPosition(0);
                }
            }
            return targetView1.canScrollVertically(-1) || targetView2.canScrollVertically(-1);
        }
        if (mSlideView == null) {
            // With no tagged view, this returns true, which blocks both vertical interceptions.
            return true;
        } else if (mSlideView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) mSlideView, -1);
        }
        return mSlideView.canScrollVertically(-1);
    }
}

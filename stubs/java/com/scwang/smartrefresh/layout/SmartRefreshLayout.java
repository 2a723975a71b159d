// Stand-in for SmartRefreshLayout 1.x (not served here): pull down to refresh, pull up (or scroll
// to the end) to load more, with a header above and a footer below the content child.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator = new DefaultRefreshHeaderCreator() {
        @Override
        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
            return new ClassicsHeader(context);
        }
    };
    private static DefaultRefreshFooterCreator sFooterCreator = new DefaultRefreshFooterCreator() {
        @Override
        public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
            return new ClassicsFooter(context);
        }
    };

    private static final float MAX_DRAG_RATE = 2.5f;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int[] mPrimaryColors;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;

    /**
     * No setter exists for this flag, so pull-to-refresh stays enabled here, unlike the library,
     * whose setEnableRefresh(false) turns it off.
     */
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mFooterNoMoreData = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    /** Current offset: > 0 header shown, < 0 footer shown. */
    private int mSpinner;
    private ValueAnimator mAnimator;
    private long mLastOpenTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private float mDownX, mDownY, mLastY, mDragStartY;
    private boolean mIsBeingDragged;
    /** true: pulling the header down; false: pulling the footer up. */
    private boolean mDragDown;
    private int mLastContentOffset;

    /** Auto load more (1.x default on): reaching the end of the content by scrolling loads. */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mContent == null) {
                return;
            }
            int offset = mContent instanceof RecyclerView
                    ? ((RecyclerView) mContent).computeVerticalScrollOffset() : mContent.getScrollY();
            boolean scrolledDown = offset > mLastContentOffset;
            mLastContentOffset = offset;
            if (scrolledDown && mState == RefreshState.None && !mIsBeingDragged && canLoadMore()
                    && mContent.isShown() && !mContent.canScrollVertically(1)) {
                setStateLoading();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to ViewGroup, so srl XML attributes such as srlEnableLoadMore or
     * srlPrimaryColor have no effect in this stub, unlike the library, which reads them in its
     * constructor.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = (int) (50 * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---------------- children ----------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mRefreshHeader = mRefreshHeader == null ? (RefreshHeader) child : mRefreshHeader;
            } else if (child instanceof RefreshFooter) {
                mRefreshFooter = mRefreshFooter == null ? (RefreshFooter) child : mRefreshFooter;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            onFinishInflate();
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mRefreshHeader.getView());
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            mRefreshFooter.setNoMoreData(mFooterNoMoreData);
            addView(mRefreshFooter.getView());
        }
        if (mPrimaryColors != null) {
            mRefreshHeader.setPrimaryColors(mPrimaryColors);
            mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mSpinner != 0) {
            moveSpinner(0);
        }
        if (mState != RefreshState.None) {
            notifyStateChanged(RefreshState.None);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().measure(childWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().measure(childWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(0, -mHeaderHeight, header.getMeasuredWidth(), 0);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int height = getMeasuredHeight();
            footer.layout(0, height, footer.getMeasuredWidth(), height + mFooterHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---------------- dragging ----------------

    private boolean canLoadMore() {
        return mEnableLoadMore && !mFooterNoMoreData && mContent != null;
    }

    /**
     * Drags are taken only from raw touch events here, and nested scrolling is never handled,
     * unlike the library, which implements NestedScrollingParent and also moves the header or
     * footer from a nested-scrolling child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || (!mEnableRefresh && !mEnableLoadMore)) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = e.getY() - mLastY;
                mLastY = e.getY();
                if (!mIsBeingDragged && mState == RefreshState.None) {
                    float dy = e.getY() - mDownY;
                    float dx = e.getX() - mDownX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        // Also mid-gesture: once the content has scrolled to its edge, the pull
                        // starts from here.
                        if (delta > 0 && mEnableRefresh && !mContent.canScrollVertically(-1)) {
                            mIsBeingDragged = true;
                            mDragDown = true;
                        } else if (delta < 0 && mEnableLoadMore && !mContent.canScrollVertically(1)) {
                            mIsBeingDragged = true;
                            mDragDown = false;
                        }
                        if (mIsBeingDragged) {
                            mDragStartY = e.getY() - delta;
                            // The content stops seeing this gesture.
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (mIsBeingDragged) {
                    onDrag(e.getY() - mDragStartY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void onDrag(float distance) {
        double range = Math.max(getHeight() / 2.0, 1);
        if (mDragDown) {
            float x = Math.max(0, distance);
            float max = mHeaderHeight * MAX_DRAG_RATE;
            moveSpinner((int) Math.min(max * (1 - Math.pow(100, -x / range)), x));
            notifyStateChanged(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            float x = Math.max(0, -distance);
            float max = mFooterHeight * MAX_DRAG_RATE;
            moveSpinner(-(int) Math.min(max * (1 - Math.pow(100, -x / range)), x));
            notifyStateChanged(-mSpinner >= mFooterHeight && !mFooterNoMoreData
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setStateRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            setStateLoading();
        } else {
            animSpinner(0, new Runnable() {
                @Override
                public void run() {
                    notifyStateChanged(RefreshState.None);
                }
            });
        }
    }

    private void setStateRefreshing() {
        animSpinner(mHeaderHeight, new Runnable() {
            @Override
            public void run() {
                mLastOpenTime = System.currentTimeMillis();
                notifyStateChanged(RefreshState.Refreshing);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh(3000, true);
                }
            }
        });
    }

    private void setStateLoading() {
        notifyStateChanged(RefreshState.Loading);
        animSpinner(-mFooterHeight, new Runnable() {
            @Override
            public void run() {
                mLastOpenTime = System.currentTimeMillis();
                if (mState != RefreshState.Loading) {
                    return;
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    finishLoadMore(2000, true, false);
                }
            }
        });
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(spinner, 0));
        }
    }

    private void animSpinner(int target, final Runnable onEnd) {
        animSpinner(target, false, onEnd);
    }

    /** Moves the spinner to target; with scrollContent the content scrolls along (new rows show). */
    private void animSpinner(int target, final boolean scrollContent, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(Math.min(300, 100 + Math.abs(target - mSpinner)));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int delta = value - mSpinner;
                if (scrollContent && delta > 0 && mContent.canScrollVertically(1)) {
                    if (mContent instanceof AbsListView) {
                        ((AbsListView) mContent).scrollListBy(delta);
                    } else {
                        mContent.scrollBy(0, delta);
                    }
                }
                moveSpinner(value);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    // ---------------- RefreshLayout ----------------

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** As in 1.x, a load-more listener turns load more on unless setEnableLoadMore was called. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** The header stays at least 300 ms after the refresh began. */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        long passTime = System.currentTimeMillis() - mLastOpenTime;
        return finishRefresh(success ? (int) Math.max(0, 300 - passTime) : 0, success);
    }

    private SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing || mRefreshHeader == null) {
                    return;
                }
                notifyStateChanged(RefreshState.RefreshFinish);
                int hold = mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                // A new first page: the list may load more again.
                if (mFooterNoMoreData) {
                    setNoMoreData(false);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                notifyStateChanged(RefreshState.None);
                            }
                        });
                    }
                }, hold);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        long passTime = System.currentTimeMillis() - mLastOpenTime;
        return finishLoadMore(success ? (int) Math.max(0, 300 - passTime) : 0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        long passTime = System.currentTimeMillis() - mLastOpenTime;
        return finishLoadMore((int) Math.max(0, 300 - passTime), true, true);
    }

    private SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading || mRefreshFooter == null) {
                    if (noMoreData) {
                        setNoMoreData(true);
                    }
                    return;
                }
                notifyStateChanged(RefreshState.LoadFinish);
                int hold = mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animSpinner(0, true, new Runnable() {
                            @Override
                            public void run() {
                                if (noMoreData) {
                                    setNoMoreData(true);
                                }
                                notifyStateChanged(RefreshState.None);
                            }
                        });
                    }
                }, hold);
            }
        }, delayed);
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }
}

// Stand-in for ConvenientBanner 2.1.x (not served here): a looping, auto-turning page banner on a
// horizontal RecyclerView with a dot indicator at the bottom centre.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    private List<T> mDatas;
    private int[] page_indicatorId;
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    private final RecyclerView viewPager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout loPageTurningPoint;
    private PageAdapter pageAdapter;
    /** Auto turning interval (ms); -1 = none, as in the library (XML attribute autoTurningTime). */
    private long autoTurningTime = -1;
    private boolean turning;
    private boolean canTurn = false;
    private boolean canLoop = true;
    private int currentItem;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (turning && pageAdapter != null && pageAdapter.getItemCount() > 0) {
                int page = currentItem + 1;
                if (page >= pageAdapter.getItemCount()) {
                    page = 0;
                    viewPager.scrollToPosition(0);
                    onPageSelected(0);
                } else {
                    viewPager.smoothScrollToPosition(page);
                }
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("canLoop".equals(attrs.getAttributeName(i))) {
                    canLoop = attrs.getAttributeBooleanValue(i, true);
                } else if ("autoTurningTime".equals(attrs.getAttributeName(i))) {
                    autoTurningTime = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
        viewPager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(viewPager);
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View snap = snapHelper.findSnapView(layoutManager);
                if (snap == null) {
                    return;
                }
                int position = layoutManager.getPosition(snap);
                int size = mDatas == null ? 0 : mDatas.size();
                // Looping: the adapter holds three rounds; jump back into the middle one.
                if (canLoop && size > 0 && (position < size || position >= 2 * size)) {
                    position = position % size + size;
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                onPageSelected(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        loPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.setMargins(0, 0, 0, (int) (10 * getResources().getDisplayMetrics().density));
        addView(loPageTurningPoint, lp);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.mDatas = datas;
        pageAdapter = new PageAdapter(holderCreator);
        viewPager.setAdapter(pageAdapter);
        resetPosition();
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
            resetPosition();
        }
        return this;
    }

    private void resetPosition() {
        int first = canLoop && mDatas != null ? mDatas.size() : 0;
        layoutManager.scrollToPositionWithOffset(first, 0);
        currentItem = first;
        if (page_indicatorId != null) {
            setPageIndicator(page_indicatorId);
        }
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        loPageTurningPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Dot images: [0] = normal, [1] = current page. */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        this.page_indicatorId = page_indicatorId;
        if (mDatas == null) {
            return this;
        }
        for (int count = 0; count < mDatas.size(); count++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(5, 0, 5, 0);
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        updateIndicator();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (pageAdapter != null) {
            pageAdapter.onItemClickListener = onItemClickListener;
        }
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        if (autoTurningTime < 0) {
            return this;
        }
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public ConvenientBanner startTurning() {
        return startTurning(autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    /** Touching pauses the turning; letting go resumes it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onPageSelected(int position) {
        currentItem = position;
        updateIndicator();
    }

    private void updateIndicator() {
        if (page_indicatorId == null || mPointViews.isEmpty()) {
            return;
        }
        int real = currentItem % mPointViews.size();
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(page_indicatorId[i == real ? 1 : 0]);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        private final CBViewHolderCreator creator;
        private OnItemClickListener onItemClickListener;

        PageAdapter(CBViewHolderCreator creator) {
            this.creator = creator;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);
            return creator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final int real = position % mDatas.size();
            holder.updateUI(mDatas.get(real));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            int size = mDatas == null ? 0 : mDatas.size();
            return canLoop ? size * 3 : size;
        }
    }
}

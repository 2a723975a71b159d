/*
 * Drives a fixed two-page pager in which each page is an inflated ranking layout holding its own
 * RankingAdapter list. Page 0 is filled through addAllRnaking and page 1 through addMyRanking.
 * Both page 0 and page 1 find their list by taking child 0 or child 1 of mRoot and searching for
 * the "slide" tag. mRoot is saved in instantiateItem, so these calls do nothing before a page
 * exists. Click listeners are copied into each page's adapter when the page is built, so they must
 * be set beforehand.
 */
package com.mitenia.sesame.composition.homeBusiness.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.databinding.RankingViewpagerItemBinding;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;

import java.util.List;

public class RankingViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ViewGroup mRoot;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private int mInsertNum;
    /**
     * Attached to the joinMatch button of the empty guide view built in addMyRanking, so it must
     * be set before that call.
     */
    private View.OnClickListener mJoinMatchClick;

    public RankingViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Page 0 holds the overall ranking and page 1 holds the user's own ranking.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough here.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RankingViewpagerItemBinding binding = RankingViewpagerItemBinding.inflate(LayoutInflater.from(mContext));
        if (position == 0) {
            setData(binding.recyclerView,null);
        } else {
            // Page 1 never loads more. Page 0 keeps load-more until addAllRnaking receives a short
            // batch.
            binding.refresh.setEnableLoadMore(false);
            setData(binding.recyclerView,null);
        }
        // Every call stores the same container, which the add methods later search for the pages.
        mRoot = container;
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Creates a fresh adapter for the page with a null list and copies in the current listeners.
     * Listeners set later do not reach pages that already exist.
     */
    private void setData(View recyclerView, List<MatchData.MatchInfo> list) {
        RecyclerView recyclerView1 = (RecyclerView) recyclerView;
        RankingAdapter rankingAdapter = new RankingAdapter();
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView1.setAdapter(rankingAdapter);
        rankingAdapter.setNewData(list);
        rankingAdapter.setOnItemChildClickListener(onItemChildClickListener);
        rankingAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Appends a batch to page 0 and switches it to medal mode. A batch under 30 rows is taken as
     * the last one and disables load-more, so 25 rows stops paging while 30 keeps it. The tagged
     * RecyclerView's parent must be a SmartRefreshLayout for the cast to work.
     */
    public void addAllRnaking(List<MatchData.MatchInfo> data) {
        if (mRoot==null) return;
        RecyclerView rv = mRoot.getChildAt(0).findViewWithTag("slide");
        if (rv==null) return;
        RankingAdapter adapter = (RankingAdapter) rv.getAdapter();
        adapter.setMyRanking(true);
        adapter.addData(data);
        if (data.size()<30){
            ((SmartRefreshLayout)rv.getParent()).setEnableLoadMore(false);
        }
    }

    /**
     * Appends one row to page 0 without changing medal mode or load-more.
     */
    public void addAllRnaking(MatchData.MatchInfo data) {
        if (mRoot==null) return;
        RecyclerView rv = mRoot.getChildAt(0).findViewWithTag("slide");
        if (rv==null) return;
        RankingAdapter adapter = (RankingAdapter) rv.getAdapter();
        adapter.addData(data);
    }

    public void setOnClickListener(View.OnClickListener onClick) {
        mJoinMatchClick = onClick;
    }

    /**
     * When both the list and the new batch are empty, shows the join-match guide as the empty
     * view, wiring its button to mJoinMatchClick. Otherwise the batch is appended.
     */
    public void addMyRanking(List<MatchData.MatchInfo> data) {
        if (mRoot==null) return;
        RecyclerView rv = mRoot.getChildAt(1).findViewWithTag("slide");
        if (rv==null) return;
        mInsertNum = data.size();
        RankingAdapter adapter = (RankingAdapter) rv.getAdapter();
        if (adapter.getItemCount()==0&&data.size()==0){
            View emptyView = View.inflate(mContext, R.layout.join_match_guide_view, null);
            emptyView.findViewById(R.id.joinMatch).setOnClickListener(mJoinMatchClick);
            adapter.setEmptyView(emptyView);
        }else {
            adapter.addData(data);
        }
    }
    /**
     * Appends one row to page 1 without the empty-view check.
     */
    public void addMyRanking(MatchData.MatchInfo matchInfo) {
        if (mRoot==null) return;
        RecyclerView rv = mRoot.getChildAt(1).findViewWithTag("slide");
        if (rv==null) return;
        RankingAdapter adapter = (RankingAdapter) rv.getAdapter();
        adapter.addData(matchInfo);
    }
}

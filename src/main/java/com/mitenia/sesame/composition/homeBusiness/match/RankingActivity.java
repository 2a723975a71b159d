/*
 * Shows the rankings for the match given by the "matid" extra in a two-page ViewPager: page 0
 * lists all entries and page 1 lists the user's own. initData builds the pager adapter, then asks
 * MatchPersenter for both lists, and its BaseView callbacks feed the results into the adapter. Two
 * image buttons and a page listener keep the highlighted tab in step with the current page.
 * Adapter callbacks lead to JoinMatchActivity through a join action, raise and send a vote when
 * the vote count is tapped, and open the composition detail when an item is tapped.
 */
package com.mitenia.sesame.composition.homeBusiness.match;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityRankingBinding;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;
import com.mitenia.sesame.composition.homeBusiness.match.adapter.RankingViewPagerAdapter;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionDetailActivity;
import com.mitenia.sesame.composition.myBusiness.presenter.MatchPersenter;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.IMatchPersenter;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseDataBindActivity<ActivityRankingBinding> {
    private RankingViewPagerAdapter mPagerAdapter;
    private String mMatid;
    private IMatchPersenter mMatchPersenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initData() {
        // The adapter must exist before requestMatchComposition, because its success callbacks
        // write straight into it.
        mPagerAdapter = new RankingViewPagerAdapter(this);
        mDataBindingView.viewpager.setAdapter(mPagerAdapter);

        mMatid = getIntent().getStringExtra("matid");

        requestMatchComposition();
    }

    @Override
    public void addClick() {
        // setCurrentItem also fires onPageSelected when the page actually changes, which sets the
        // same icons, so both paths end in the same state.
        mDataBindingView.allRanking.setOnClickListener(v -> {
            mDataBindingView.allRanking.setImageResource(R.mipmap.all_ranking_select_icon);
            mDataBindingView.myRanking.setImageResource(R.mipmap.my_ranking_icon);
            mDataBindingView.viewpager.setCurrentItem(0);
        });

        mDataBindingView.myRanking.setOnClickListener(v -> {
            mDataBindingView.allRanking.setImageResource(R.mipmap.all_ranking_icon);
            mDataBindingView.myRanking.setImageResource(R.mipmap.my_ranking_select_icon);
            mDataBindingView.viewpager.setCurrentItem(1);
        });

        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Any page other than 0 is treated as the user's page.
                if (i == 0) {
                    mDataBindingView.allRanking.setImageResource(R.mipmap.all_ranking_select_icon);
                    mDataBindingView.myRanking.setImageResource(R.mipmap.my_ranking_icon);
                } else {
                    mDataBindingView.allRanking.setImageResource(R.mipmap.all_ranking_icon);
                    mDataBindingView.myRanking.setImageResource(R.mipmap.my_ranking_select_icon);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Forwards the same matid and finishes this screen, so going back from joining does not
        // return here.
        mPagerAdapter.setOnClickListener(v -> {
            Intent intent = new Intent(this, JoinMatchActivity.class);
            intent.putExtra("matid", mMatid);
            startActivity(intent);
            finish();
        });

        mPagerAdapter.setOnItemChildClickListener((a, v, p) -> {
            MatchData.MatchInfo item = (MatchData.MatchInfo) a.getItem(p);
            // The cast assumes the tapped child is a TextView.
            TextView viewById = (TextView) v;
            // Raised locally before the server replies, e.g. "7" becomes "8"; Integer.valueOf
            // throws if vote is not an integer string, and a failed vote only shows a toast,
            // leaving the raised number on screen.
            item.vote = String.valueOf((Integer.valueOf(item.vote) + 1));
            viewById.setText(item.vote);

            //发送请求
            voteComposition(mMatid,String.valueOf(item.tid));
        });

        mPagerAdapter.setOnItemClickListener((a, v, p) -> {
            Bundle bundle = new Bundle();
            MatchData.MatchInfo item = (MatchData.MatchInfo) a.getItem(p);
            // word_num is passed as null; the detail screen receives the entry's tid as
            // intent_extra_task_id and composition_type 2.
            bundle.putString("word_num", null);
            bundle.putInt("intent_extra_task_id", item.tid);
            bundle.putInt("composition_type", 2);
            SkipUtil.gotoCommonActivity(this, MyCompositionDetailActivity.class, bundle);
        });
    }

    /**
     * 请求全部排行榜和我的排行
     */
    private void requestMatchComposition() {
        // Created on first use; voteComposition reuses this field and relies on this method having
        // already run from initData.
        if (mMatchPersenter == null) {
            mMatchPersenter = new MatchPersenter(mSuperHandler);
        }

        // Asks for page "1" with "30" entries, both passed as strings; only this request drives
        // the loading indicator.
        mMatchPersenter.getAllMatchComposition(mMatid, "1", "30", new BaseView<List<MatchData.MatchInfo>>() {
            @Override
            public void showLoading() {
                RankingActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                RankingActivity.this.hideLoading();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void success(List<MatchData.MatchInfo> matchInfos) {
                mPagerAdapter.addAllRnaking(matchInfos);
            }

            @Override
            public void empty(String msg) {
                // When there are no entries, the all-ranking page gets no data call, unlike the
                // my-ranking branch below.
                CToast.showCustomToast(RankingActivity.this, "没有比赛数据");
            }
        });

        mMatchPersenter.getMyMatchComposition(new BaseView<List<MatchData.MatchInfo>>() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void success(List<MatchData.MatchInfo> matchInfos) {
                mPagerAdapter.addMyRanking(matchInfos);
            }

            @Override
            public void empty(String msg) {
                CToast.showCustomToast(RankingActivity.this, "我的排行榜为null");
                // Passes an empty list so the my-ranking page still receives a data call.
                mPagerAdapter.addMyRanking(new ArrayList<>());
            }
        });
    }

    /**
     * 点赞请求
     */
    private void voteComposition(String matid,String tid) {
        mMatchPersenter.voteComposition(matid, tid, new BaseView<String>() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            // Nothing to do on success, because the count was already raised on screen.
            @Override
            public void success(String uid) {
            }

            @Override
            public void onError(String msg) {
                CToast.showCustomToast(RankingActivity.this, msg);
            }

            @Override
            public void empty(String msg) {

            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setNewStatusBarColor(this, Color.RED);
    }
}

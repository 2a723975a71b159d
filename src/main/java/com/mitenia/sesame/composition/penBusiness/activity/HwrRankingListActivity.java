/*
 * Hosts three ranking lists in a swipeable pager, each a HwrRankingListFragment built with index
 * 0, 1 or 2 and held in that order by TabAdapter. Tab clicks and changeTab only move the pager.
 * The pager's page-selected callback then calls switchTab, which restyles all three tab headers so
 * that only the current one looks selected. handleMessage reacts only to the list-failure code, by
 * hiding the loader and showing a network-error toast.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityHwrRankingListBinding;
import com.mitenia.sesame.composition.penBusiness.fragment.HwrRankingListFragment;

import java.util.Arrays;
import java.util.List;

public class HwrRankingListActivity extends BaseDataBindActivity<ActivityHwrRankingListBinding> {
    private static final int MSG_GET_LIST_OK			= 0x09;
    private static final int MSG_GET_LIST_FAIL			= 0x0a;
    private static final int MSG_SHWO_ME			    = 0x0b;
    private static final int LIST_COUNT = 10;
    private TabAdapter mTabAdapter;

    private HwrRankingListFragment tab1Fragment;
    private HwrRankingListFragment tab2Fragment;
    private HwrRankingListFragment tab3Fragment;
    /**
     * Written by switchTab on each page change, and holds the pager position from 0 to 2.
     */
    private int mCurSelectTab = 0;//当前展示的列表

    private BaseFragment currentTabFragment; // 当前fragment
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_LIST_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "网络异常");
                break;
        }
    }

    @Override
    public void initData() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 修改状态栏颜色为透明色
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The index passed to each fragment matches its pager position, which is also the value
        // that switchTab compares against.
        tab1Fragment = HwrRankingListFragment.newInstance(this, 0);
        tab2Fragment = HwrRankingListFragment.newInstance(this, 1);
        tab3Fragment = HwrRankingListFragment.newInstance(this, 2);

        mTabAdapter = new TabAdapter(getSupportFragmentManager(), tab1Fragment, tab2Fragment, tab3Fragment);
        mDataBindingView.viewpager.setAdapter(mTabAdapter);
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener((view)-> {finish();});
        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tab clicks reach here too, because moving to a different page with
                // setCurrentItem fires onPageSelected. Header styling is therefore applied only
                // from this callback.
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With three pages, a limit of 2 keeps every fragment alive from any page. A limit of 1
        // keeps all three only from the middle page; from page 0, the page at index 2 can be
        // destroyed.
        mDataBindingView.viewpager.setOffscreenPageLimit(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2 : 1);
        mDataBindingView.tab1.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(0));
        mDataBindingView.tab2.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(1));
        mDataBindingView.tab3.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(2));
    }

    public void changeTab(int index, String ix) {
        HwrRankingListFragment selected = index == 0 ? tab1Fragment : (index == 1
                ? tab2Fragment : (index == 2 ? tab3Fragment : tab1Fragment));
        // Moves the pager only, and the change listener then updates the tab styling.
        mDataBindingView.viewpager.setCurrentItem(index);
    }

    private void updateSelectTab(TextView tab, View indicator, boolean selected) {
        // A selected tab gets dark text at 19sp and a visible indicator, while the others get grey
        // text at 17sp. Using INVISIBLE rather than GONE keeps the indicator's space, so the
        // header does not shift.
        tab.setTextColor(Color.parseColor(selected ? "#333333" : "#7C7C7C"));
        tab.setTextSize(selected ? 19.f : 17.f);
        indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Passing 1 selects the middle header and deselects the other two, and any value outside 0 to
     * 2 leaves all three unselected.
     */
    private void switchTab(int tab) {
        mCurSelectTab = tab;
        updateSelectTab(mDataBindingView.wordShape, mDataBindingView.wordShapeLine, 0 == tab);
        updateSelectTab(mDataBindingView.structGrade, mDataBindingView.structGradeLine, 1 == tab);
        updateSelectTab(mDataBindingView.strokeGrade, mDataBindingView.strokeGradeLine, 2 == tab);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_ranking_list;
    }

    @Override
    public void setStatusBarColor() {

    }

    public class TabAdapter extends FragmentPagerAdapter {
        private List<BaseDatabindFragment> mList;

        public TabAdapter(FragmentManager fm,BaseDatabindFragment... fragments) {
            super(fm);
            // Arrays.asList gives a fixed-size list over the fragments in argument order. So
            // getCount is 3 here, and getItem(n) returns the fragment built with index n.
            mList = Arrays.asList(fragments);
        }

        @Override
        public Fragment getItem(int n) {
            return mList.get(n);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }
}

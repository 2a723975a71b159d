/*
 * Shows four collection pages in a ViewPager under a custom strip of four tabs. initData builds
 * the fragments and hands them to TabAdapter in page order. addClick joins the two directions: a
 * tab tap only moves the pager, and every page change, whether from a swipe or a tap, comes back
 * through onPageSelected, which restyles all four tabs. The tab views, the fragment order in
 * initData and the positions 0 to 3 must stay aligned.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.graphics.Color;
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
import com.mitenia.sesame.composition.databinding.ActivityMyMultiCollectBinding;
import com.mitenia.sesame.composition.myBusiness.fragment.CollectStrFragment;
import com.mitenia.sesame.composition.myBusiness.fragment.MyCollectFragment;

import java.util.Arrays;
import java.util.List;

public class MyMultiCollectActivity extends BaseDataBindActivity<ActivityMyMultiCollectBinding> {

    /**
     * Page 0. The other three pages are CollectStrFragment instances that differ only in the index
     * passed to newInstance.
     */
    private MyCollectFragment mCollectFragment1;
    private CollectStrFragment mCollectFragment2;
    private CollectStrFragment mCollectFragment3;
    private CollectStrFragment mCollectFragment4;
    private  TabAdapter mTabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_multi_collect;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(v-> finish());
        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one of the four calls receives true. For example, position 2 highlights
                // chinese and greys the other three. onPageSelected is not called for the page
                // shown first, so page 0 starts with whatever state the views already have.
                updateSelectTab(mDataBindingView.fanwen,mDataBindingView.fanwenLine, position == 0);
                updateSelectTab(mDataBindingView.sentence,mDataBindingView.sentenceLine, 1 == position);
                updateSelectTab(mDataBindingView.chinese,mDataBindingView.chineseLine, 2 == position);
                updateSelectTab(mDataBindingView.english,mDataBindingView.englishLine, 3 == position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab listeners only change the current item. The highlight then follows from the
        // page-change listener above, so taps and swipes share one path.
        mDataBindingView.tab0.setOnClickListener(v-> mDataBindingView.viewpager.setCurrentItem(0));
        mDataBindingView.tab1.setOnClickListener(v-> mDataBindingView.viewpager.setCurrentItem(1));
        mDataBindingView.tab2.setOnClickListener(v-> mDataBindingView.viewpager.setCurrentItem(2));
        mDataBindingView.tab3.setOnClickListener(v-> mDataBindingView.viewpager.setCurrentItem(3));
    }

    @Override
    public void initData() {
        mCollectFragment1 = new MyCollectFragment();
        // Each argument equals the page position that fragment takes in the adapter.
        mCollectFragment2 = CollectStrFragment.newInstance(1);
        mCollectFragment3 = CollectStrFragment.newInstance(2);
        mCollectFragment4 = CollectStrFragment.newInstance(3);
        // The varargs order is the page order: mCollectFragment1 is page 0 and mCollectFragment4
        // is page 3.
        mTabAdapter = new TabAdapter(getSupportFragmentManager(), mCollectFragment1,mCollectFragment2, mCollectFragment3, mCollectFragment4);
        mDataBindingView.viewpager.setAdapter(mTabAdapter);
    }
    /**
     * A selected tab gets the accent text color and a visible underline. INVISIBLE keeps the
     * underline's layout space, so hiding it does not resize the tab.
     */
    private void updateSelectTab(TextView tv, View view, boolean select){
        tv.setTextColor(Color.parseColor(select ? "#FFEB8554" : "#FF797986"));
        view.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Serves a fixed set of fragments created up front. FragmentPagerAdapter calls getItem only
     * when the page is not already held by the FragmentManager.
     */
    public class TabAdapter extends FragmentPagerAdapter{

        private List<BaseDatabindFragment> mList;

        public TabAdapter(FragmentManager fm, BaseDatabindFragment... fragment1) {
            super(fm);
            // Arrays.asList returns a fixed-size list backed by the varargs array, so the page
            // count cannot change after construction.
            mList = Arrays.asList(fragment1);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to size-1 would throw IndexOutOfBoundsException. The pager only
            // asks for positions below getCount.
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }
}

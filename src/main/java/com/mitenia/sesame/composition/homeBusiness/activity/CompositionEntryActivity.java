/*
 * Hosts a two-page ViewPager whose pages are a writing fragment and a material fragment, with the
 * write and lookup text views acting as tab headers above it. Clicking a header moves the pager,
 * and every page selection, whether by swipe or by click, restyles both headers through switchTab.
 * An incoming bundle with a positive tab_index opens the second page at start. Handler messages
 * for failure codes hide the loading view and show a network error toast.
 */
package com.mitenia.sesame.composition.homeBusiness.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityCompositionEntryBinding;
import com.mitenia.sesame.composition.materialBusiness.Tab3Fragment;
import com.mitenia.sesame.composition.writingBusiness.Tab2Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * 作文入口
 */
public class CompositionEntryActivity extends BaseDataBindActivity<ActivityCompositionEntryBinding> implements OnFragmentInteractionListener{

    private TabAdapter mTabAdapter;

    private Tab2Fragment tab2Fragment;
    private Tab3Fragment tab3Fragment;

    /**
     * Serves a fixed set of fragments, and their order sets the page index, so index 0 is the
     * first fragment passed in.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mList;

        public TabAdapter(FragmentManager fm, BaseFragment...fragments) {
            super(fm);
            // Arrays.asList gives a fixed-size list over the varargs array, so the page count is
            // set when the adapter is built.
            mList = Arrays.asList(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_composition_entry;
    }

    private static final int MSG_GET_NEWCOMER_TASK_OK = 9;
    private static final int MSG_GET_NEWCOMER_TASK_FAIL = 10;
    private static final int MSG_NEWCOMER_TASK_FAIL = 11;
    private static final int MSG_AWARD_NEWCOMER_TASK_OK = 12;

    @Override
    public void handleMessage(Message msg) {
        // Only the three failure codes are handled here; any other what value is ignored.
        switch (msg.what) {
        case -10000: case MSG_GET_NEWCOMER_TASK_FAIL: case MSG_NEWCOMER_TASK_FAIL:
            hideLoading();
            CToast.showCustomToast(getApplicationContext(), "网络异常");
            break;
        }
    }

    @Override
    public void initData() {
        tab2Fragment = Tab2Fragment.newInstance();
        tab3Fragment = Tab3Fragment.newInstance("tab3","tab3");

        mTabAdapter = new TabAdapter(getSupportFragmentManager(),tab2Fragment,tab3Fragment);
        mDataBindingView.viewpager.setAdapter(mTabAdapter);
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        // Any tab_index above zero, for example 5, opens page 1, because only two pages exist;
        // zero, a missing key or a missing bundle leaves page 0.
        if(bundle != null && bundle.getInt("tab_index")>0){
            // The headers are restyled directly here, so they match page 1 without waiting for the
            // page-change listener.
            switchTab(1);
            mDataBindingView.viewpager.setCurrentItem(1);
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // Swipes also reach switchTab, so the headers follow the page and not only header
                // clicks.
                switchTab(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mDataBindingView.write.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(0));

        mDataBindingView.lookup.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(1));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    private void updateSelectTab(TextView tv, boolean isSelect) {
        // A selected header gets white text on the red image background; an unselected one gets
        // grey text and no background.
        tv.setTextColor(Color.parseColor(isSelect ? "#ffffff" : "#6C6C6C"));
        if(isSelect){
            tv.setBackgroundResource(R.mipmap.red_btn_icon);
        }else{
            tv.setBackground(null);
        }
    }

    /**
     * For i of 0 or 1 exactly one header is marked selected; any other index leaves both
     * unselected.
     */
    private void switchTab(int i) {
        updateSelectTab(mDataBindingView.write, i==0);
        updateSelectTab(mDataBindingView.lookup, 1==i);
    }

    @Override
    public void onFragmentInteraction(int index) {

    }
}

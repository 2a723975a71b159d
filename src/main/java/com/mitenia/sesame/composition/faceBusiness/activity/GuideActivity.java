/*
 * Shows a swipeable guide by attaching a ViewPagerAdapter, built with this activity, to the
 * layout's ViewPager in initView. There is no data to load and no message to handle, so initData
 * and handleMessage stay empty.
 */
package com.mitenia.sesame.composition.faceBusiness.activity;

import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.faceBusiness.adapter.ViewPagerAdapter;

public class GuideActivity extends WeakReferenceHandlerActivity {
    private ViewPager viewpager;
    private ViewPagerAdapter viewPagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        this.viewpager = (ViewPager)findViewById(R.id.viewpager );
        viewPagerAdapter = new ViewPagerAdapter(this);
        viewpager.setAdapter(viewPagerAdapter);

    }

    @Override
    public void initData() {

    }

    @Override
    public void handleMessage(Message msg) {

    }
}

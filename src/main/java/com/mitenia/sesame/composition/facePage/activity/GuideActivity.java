/*
 * Shows the user guide as pages in a ViewPager filled by a ViewPagerAdapter built with this
 * activity; it loads no data and ignores handler messages.
 */
package com.mitenia.sesame.composition.facePage.activity;

import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.facePage.adapter.ViewPagerAdapter;

public class GuideActivity extends WeakReferenceHandlerActivity {

    private ViewPager viewpager;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter receives this activity and supplies every page; nothing else sets the
        // pager's content.
        viewPagerAdapter = new ViewPagerAdapter(this);
        viewpager.setAdapter(viewPagerAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}

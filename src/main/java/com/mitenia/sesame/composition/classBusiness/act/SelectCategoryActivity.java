/*
 * Lets the user choose one of two article-writing categories, shown as ViewPager pages: a
 * segmented article at position 0 from SubsectionFragment and free writing at position 1 from
 * FreeWriteFragment. Tapping a label selects its page, and each page change recolors the two
 * labels and moves the underline, so both ways of switching share the same styling code. The
 * screen closes itself when a local "finish_assign_execise" broadcast arrives; the receiver is
 * registered in initData and removed in onDestroy.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.PenWriteArticleAdapter;
import com.mitenia.sesame.composition.classBusiness.frg.FreeWriteFragment;
import com.mitenia.sesame.composition.classBusiness.frg.SubsectionFragment;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.databinding.ActivityPenWriteArticleBinding;

public class SelectCategoryActivity extends BaseDataBindActivity<ActivityPenWriteArticleBinding> {

    /**
     * Any intent with the registered action finishes this screen, so another screen can close it
     * by sending that local broadcast.
     */
    private BroadcastReceiver broadcastReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("------> SelectCategoryActivity 接收SelectParagraphActivity广播 finish owner");
            finish();
        }
    };

    private PenWriteArticleAdapter mAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_write_article;
    }

    @Override
    public void initData() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("finish_assign_execise"));

        // The fragment order here fixes the page indexes that onPageSelected and the two label
        // taps depend on.
        mAdapter = new PenWriteArticleAdapter(getSupportFragmentManager(), SubsectionFragment.newInstance(),FreeWriteFragment.newInstance());
        mDataBindingView.viewPager.setAdapter(mAdapter);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());

        mDataBindingView.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 darkens the segmented label and shows its underline; every other
                // position is treated as the free-writing page.
                if (position == 0) {
                    mDataBindingView.segmentedArticle.setTextColor(Color.parseColor("#333333"));
                    mDataBindingView.freeWrite.setTextColor(Color.parseColor("#BABABA"));
                    mDataBindingView.silentlyBookLine.setVisibility(View.VISIBLE);
                    mDataBindingView.freeWriteLine.setVisibility(View.GONE);
                } else {
                    mDataBindingView.segmentedArticle.setTextColor(Color.parseColor("#BABABA"));
                    mDataBindingView.freeWrite.setTextColor(Color.parseColor("#333333"));
                    mDataBindingView.silentlyBookLine.setVisibility(View.GONE);
                    mDataBindingView.freeWriteLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The taps only change the page; onPageSelected then applies the matching colors and
        // underline.
        mDataBindingView.segmentedArticle.setOnClickListener(v -> {
            mDataBindingView.viewPager.setCurrentItem(0);
        });
        mDataBindingView.freeWrite.setOnClickListener(v -> {
            mDataBindingView.viewPager.setCurrentItem(1);
        });

    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData so the local broadcast manager drops this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}

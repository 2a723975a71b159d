/*
 * Shows one badge's detail screen. initData reads the badge name, word, level, holder count and
 * lesson id from the launching Intent, then fills the layout: it swaps in colored copper, silver
 * and gold icons up to the earned level and sizes a progress bar from that level. The challenge
 * button opens HwrLessonDetailActivity with the same lesson id, and the back button closes the
 * screen.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityBadgeDetailBinding;

public class BadgeDetailActivity extends BaseDataBindActivity<ActivityBadgeDetailBinding> {

    /**
     * 0 means not earned; 1 and 2 pick copper and silver, and any other value takes the gold
     * branch in initData.
     */
    private int mBadgeLevel;
    private String mBadgeName;
    private String mBadgeWord;
    private String mLessonId;

    private int mBadgePerson;

    private static final int MSG_GET_NEWCOMER_TASK_OK = 9;
    private static final int MSG_GET_NEWCOMER_TASK_FAIL = 10;
    private static final int MSG_NEWCOMER_TASK_FAIL = 11;
    private static final int MSG_AWARD_NEWCOMER_TASK_OK = 12;

    @Override
    public void handleMessage(Message msg) {
        // Only this code is handled, by hiding the loading indicator and showing a network-error
        // toast; other messages are ignored.
        if (msg.what == -10000) {
            hideLoading();
            CToast.showCustomToast(getApplicationContext(), "网络异常");
        }
    }

    /**
     * Left empty because initData makes the status bar transparent itself.
     */
    @Override
    public void setStatusBarColor() {

    }

    @Override
    public void initData() {
        // Lets content draw behind the status bar while keeping its icons dark for a light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        mLessonId = getIntent().getStringExtra("lesson_id");
        mBadgeWord = getIntent().getStringExtra("badge_word");
        mBadgeName = getIntent().getStringExtra("badge_name");
        // Missing level or holder-count extras fall back to 0, so the screen shows the not-earned
        // state.
        mBadgeLevel = getIntent().getIntExtra("badge_level", 0);
        mBadgePerson = getIntent().getIntExtra("badge_person", 0);

        mDataBindingView.title.setText(mBadgeName);

        // When not earned, the word is hidden, the button reads "start challenge" and the logo
        // keeps its layout default.
        if (mBadgeLevel == 0) {
            mDataBindingView.word.setVisibility(View.GONE);
            mDataBindingView.challenge.setText("开始挑战");
        } else {
            mDataBindingView.word.setText(mBadgeWord);
            mDataBindingView.logo.setImageResource(mBadgeLevel == 1 ? R.mipmap.badge_copper_icon : mBadgeLevel == 2 ? R.mipmap.badge_silver_icon : R.mipmap.badge_gold_icon);
            mDataBindingView.level.setText(String.format("%s", mBadgeLevel == 1 ? "青铜" : mBadgeLevel == 2 ? "白银" : "黄金"));

            // Each tier at or below the level gets its colored icon and darker text, while higher
            // tiers keep their layout look; at level 2, copper and silver change but gold does
            // not.
            if (mBadgeLevel > 0) {
                mDataBindingView.copper.setImageResource(R.mipmap.badge_copper_icon);
                mDataBindingView.copperName.setTextColor(Color.parseColor("#333333"));
            }
            if (mBadgeLevel > 1) {
                mDataBindingView.silver.setImageResource(R.mipmap.badge_silver_icon);
                mDataBindingView.silverName.setTextColor(Color.parseColor("#333333"));
            }
            if (mBadgeLevel > 2) {
                mDataBindingView.gold.setImageResource(R.mipmap.badge_gold_icon);
                mDataBindingView.goldName.setTextColor(Color.parseColor("#333333"));
            }
        }

        int grayColor = Color.parseColor("#F8F8FB");
        mDataBindingView.progress.setBackground(new ColorDrawable(grayColor));
        int progressColor = Color.parseColor("#ED8A6B");
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mDataBindingView.progress.setProgressDrawable(clipDrawable);
        // Integer maths feeds both calls: level 2 gives 100*1/2 = 50, level 3 gives 100, and
        // levels 0 and 1 give 0.
        clipDrawable.setLevel(mBadgeLevel > 1 ? 100 * (mBadgeLevel - 1) / 2 : 0);
        mDataBindingView.progress.setProgress(mBadgeLevel > 1 ? 100 * (mBadgeLevel - 1) / 2 : 0);

        // Formats the holder count into "N people have earned it".
        mDataBindingView.person.setText(String.format("已有%d人获得", mBadgePerson));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_badge_detail;
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(v -> {
            finish();
        });

        mDataBindingView.challenge.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                Intent intent = new Intent(BadgeDetailActivity.this, HwrLessonDetailActivity.class);
                // Forwards the lesson id unchanged, so it stays null if the launching Intent
                // lacked it.
                intent.putExtra("lesson_id",mLessonId);
                startActivity(intent);
            }
        });
    }

    /**
     * Only delegates to the superclass; no extra work on start or stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

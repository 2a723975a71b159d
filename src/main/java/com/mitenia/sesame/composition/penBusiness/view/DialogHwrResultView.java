/*
 * Shows a challenge result card with rank or score, a points summary and a percentile line. It
 * inflates its layout and plays a 1 s accelerating pop-in from 70% size. setRank and setScoreHead
 * both write the same central text view, so whichever is called last wins. mConfirm is public so
 * the caller can attach its own click handling.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class DialogHwrResultView extends FrameLayout {
    private TextView mRankLeft;
    private TextView mRank;
    private TextView mRankRight;
    private TextView mTitle;
    private TextView mScore;
    private TextView mPercent;
    public TextView mConfirm;

    public DialogHwrResultView(@NonNull Context context) {
        this(context, null);
    }

    public DialogHwrResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hwr_result_view, null, false);
        this.addView(view);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRankLeft = view.findViewById(R.id.rank_left);
        mRank = view.findViewById(R.id.rank);
        mRankRight = view.findViewById(R.id.rank_right);
        mScore = view.findViewById(R.id.score);
        mPercent = view.findViewById(R.id.percent);
        mConfirm = view.findViewById(R.id.confirm);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scalex = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.7f, 1});
        ObjectAnimator scaley = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.7f, 1});
        animatorSet.play(scalex).with(scaley);//两个动画同时开始
        animatorSet.start();
    }

    public void setRank(int rank) {
        // Ranks above 999 show "999+" at sizes 20/30/20, and ranks 10 to 999 use 25/40/25. Ranks 1
        // to 9 keep the layout's sizes. Zero or negative leaves the text unchanged; for example
        // 1234 shows "999+".
        if (rank > 999) {
            mRank.setText("999+");
            mRankLeft.setTextSize(20);
            mRank.setTextSize(30);
            mRankRight.setTextSize(20);
        } else if (rank > 9) {
            mRank.setText("" + rank);
            mRankLeft.setTextSize(25);
            mRank.setTextSize(40);
            mRankRight.setTextSize(25);
        } else if (rank > 0) {
            mRank.setText("" + rank);
        }
    }

    /**
     * Reuses the rank view to show a score instead, hiding the flanking texts and retitling the
     * card.
     */
    public void setScoreHead(int score) {
        mTitle.setText("获取积分");
        mRank.setText("" + score);
        mRank.setTextSize(25);
        mRankLeft.setVisibility(View.GONE);
        mRankRight.setVisibility(View.GONE);
    }

    public void setScore(int newScore, int totalScore, float topPercent) {
        mScore.setText(String.format("新增积分%d    累计积分%d", newScore, totalScore));
        // topPercent is already a percentage, not a fraction: 87.25 gives "已超过全国87.3%的学生", while
        // 0.8725 would show "0.9%".
        mPercent.setText(String.format("已超过全国%.1f%%的学生", topPercent));
    }
}

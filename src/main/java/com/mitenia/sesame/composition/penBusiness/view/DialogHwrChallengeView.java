/*
 * Shows the outcome of a handwriting challenge in a dialog body. It inflates its layout, pops it
 * in with a short scale animation, and prepares a countdown that is not started yet. setPass
 * chooses the look: a failure gets the failure text and a plain confirm button, while a pass wires
 * the pause button to stop the countdown. onWindowVisibilityChanged starts the countdown only
 * after a pass. When the countdown finishes it fires the same listener given to
 * setOnConfirmClickListener, so setPass and that setter should both run before the dialog is
 * shown.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;

public class DialogHwrChallengeView extends FrameLayout {
    private TextView mRankLeft;
    private TextView mRank;
    private TextView mRankRight;
    public TextView mTitle;
    private TextView mConfirm;
    private TextView mPause;
    private ImageView mBackground;
    private TextView mFailureDetail;
    private View.OnClickListener mOnConfirmClickListener;

    public DialogHwrChallengeView(@NonNull Context context) {
        this(context, null);
    }

    public DialogHwrChallengeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent and then added, so the XML root's layout
        // attributes are not applied and it gets this FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hwr_challenge_view, null, false);
        this.addView(view);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRankLeft = view.findViewById(R.id.rank_left);
        mRank = view.findViewById(R.id.rank);
        mRankRight = view.findViewById(R.id.rank_right);
        mConfirm = view.findViewById(R.id.confirm);
        mFailureDetail = view.findViewById(R.id.failure_detail);
        mPause = view.findViewById(R.id.pause);
        mBackground = view.findViewById(R.id.background);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The scale animation targets the inflated child, from 80% to full size over 300 ms, and
        // starts at construction rather than when the view is attached.
        ObjectAnimator scalex = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f, 1});
        ObjectAnimator scaley = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.8f, 1});
        animatorSet.play(scalex).with(scaley);//两个动画同时开始
        animatorSet.start();

        // The timer runs 2500 ms with 1000 ms ticks. It is only created here;
        // onWindowVisibilityChanged starts and cancels it.
        countDownTimer = new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates the remaining time, so the label counts down roughly
                // 2, 1, 0 (about 2500, 1500 and 500 ms) before onFinish runs.
                mConfirm.setText(String.format("下一关(%d)", (int) (l / 1000)));
            }

            @Override
            public void onFinish() {
                // Finishing acts like a tap on confirm, passing mConfirm as the view. The null
                // check covers a dialog shown before setOnConfirmClickListener is called.
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onClick(mConfirm);
                }
            }
        };
    }

    public void setRank(int rank) {
        // The int is turned into a String so that setText does not treat it as a resource id.
        mRank.setText("" + rank);
    }

    private boolean mPass;

    public void setPass(boolean pass, String failureText, View.OnClickListener listener) {
        mPass = pass;
        // On failure, the detail link appears only when failureText is not exactly "超时". Pause and
        // background are hidden, and confirm is relabelled, which replaces the countdown text.
        if (!pass) {
            mTitle.setText(failureText + "，挑战失败！");
            mTitle.setTextColor(Color.parseColor("#999999"));
            if (!"超时".equals(failureText)) {
                mFailureDetail.setVisibility(VISIBLE);
                mFailureDetail.setOnClickListener(listener);
            }
            mPause.setVisibility(GONE);
            mBackground.setVisibility(View.INVISIBLE);
            mConfirm.setText("确定");
        } else {
            // After a pass, tapping pause only cancels the timer. From then on the confirm
            // listener runs only through a tap on confirm.
            mPause.setOnClickListener(new OnAntiDoubleClickListener() {
                @Override
                public void onAntiDoubleClick(View v) {
                    countDownTimer.cancel();
                }
            });
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
        // The listener is stored as well as set on the button, so the timer's onFinish can call
        // it.
        mConfirm.setOnClickListener(onConfirmClickListener);
    }

    private CountDownTimer countDownTimer;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // start() restarts from the full 2500 ms, so each return to VISIBLE after a pass restarts
        // the countdown. Any other visibility, or a failure, cancels it.
        if (mPass && visibility == VISIBLE) {
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }
}

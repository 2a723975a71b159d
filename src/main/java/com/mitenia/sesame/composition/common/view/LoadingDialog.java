/*
 * A modal progress dialog built entirely in code: a dark rounded panel holding a spinner, a hidden
 * result mark and an optional message. The success and failure variants all go through
 * dismissWithResult. It swaps the spinner for a tick or a cross and posts the real close one
 * second later on a main-looper Handler. Both show and dismiss clear any posted close first, so
 * showing the dialog again within that second cancels the pending close and its listener call.
 */
package com.mitenia.sesame.composition.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenia.sesame.composition.common.util.DeviceUtil;

/**
 * 加载框：转圈加提示文字。dismissWithSuccess / dismissWithFailure 先显示结果(✓ / ✕)，
 * 片刻后自动关闭；成功关闭时回调 AutoDismissListener(结果之前的提示文字)
 */
public class LoadingDialog extends Dialog {

    /**
     * Milliseconds the result mark stays on screen before the dialog closes.
     */
    private static final long AUTO_DISMISS_DELAY = 1000;

    /**
     * Bound to the main looper, so the delayed close runs on the UI thread whichever thread called
     * dismissWithResult.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar mProgressBar;
    private final TextView mTvResult;
    private final TextView mTvMessage;
    /**
     * The message currently shown. dismissWithResult gives the listener the value from before its
     * own message is applied.
     */
    private String mMessage;
    private AutoDismissListener mAutoDismissListener;

    public interface AutoDismissListener {
        void dismiss(String message);
    }

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DeviceUtil.dip2px(context, 20);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(DeviceUtil.dip2px(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DeviceUtil.dip2px(context, 8));
        content.setBackground(background);

        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 40), DeviceUtil.dip2px(context, 40)));

        mTvResult = new TextView(context);
        mTvResult.setTextColor(Color.WHITE);
        mTvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mTvResult.setVisibility(View.GONE);
        content.addView(mTvResult);

        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(Color.WHITE);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvMessage.setGravity(Gravity.CENTER);
        mTvMessage.setPadding(0, DeviceUtil.dip2px(context, 10), 0, 0);
        content.addView(mTvMessage);

        setContentView(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessage(String message) {
        mMessage = message;
        mTvMessage.setText(message);
        // Null or empty text hides the message view.
        mTvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * 转圈大小：1 小，其他为正常
     */
    public void setSpinnerType(int type) {
        // Type 1 gives 24dp and any other value gives 40dp, which is the same size the constructor
        // uses.
        int size = DeviceUtil.dip2px(getContext(), type == 1 ? 24 : 40);
        mProgressBar.getLayoutParams().width = size;
        mProgressBar.getLayoutParams().height = size;
        mProgressBar.requestLayout();
    }

    public void setAutoDismissListener(AutoDismissListener listener) {
        mAutoDismissListener = listener;
    }

    @Override
    public void show() {
        // Cancels a delayed close left from an earlier result, so it cannot close this new
        // showing.
        mHandler.removeCallbacksAndMessages(null);
        mProgressBar.setVisibility(View.VISIBLE);
        // Resets views left in result mode by a previous dismissWithResult.
        mTvResult.setVisibility(View.GONE);
        super.show();
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacksAndMessages(null);
        // Only a showing dialog is passed to Dialog.dismiss. Otherwise the call just clears
        // pending callbacks.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void dismissWithSuccess() {
        dismissWithResult(true, null);
    }

    public void dismissWithSuccess(String message) {
        dismissWithResult(true, message);
    }

    public void dismissWithFailure() {
        dismissWithResult(false, null);
    }

    public void dismissWithFailure(String message) {
        dismissWithResult(false, message);
    }

    private void dismissWithResult(final boolean success, String message) {
        // Captured before setMessage runs. After setMessage("Saving"), dismissWithSuccess("Saved")
        // shows "Saved" but gives the listener "Saving".
        final String shown = mMessage;
        if (message != null) {
            setMessage(message);
        }
        if (!isShowing()) {
            // 没有显示中的加载框时，成功直接回调
            if (success && mAutoDismissListener != null) {
                mAutoDismissListener.dismiss(shown);
            }
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mTvResult.setText(success ? "✓" : "✕");
        mTvResult.setVisibility(View.VISIBLE);
        // A second result within the delay replaces the first, so only one close and one listener
        // call happen.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    // Calls Dialog.dismiss directly, bypassing the override, whose handler
                    // clearing is not needed once this runnable is already running.
                    LoadingDialog.super.dismiss();
                }
                // A failure result closes the dialog without calling the listener.
                if (success && mAutoDismissListener != null) {
                    mAutoDismissListener.dismiss(shown);
                }
            }
        }, AUTO_DISMISS_DELAY);
    }
}

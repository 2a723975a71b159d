/*
 * A centered tip dialog body whose title, content and confirm texts can be set. The usual
 * setOnClickListener is redirected so that one handler covers the confirm button, the dialog box
 * and the cancel button.
 */
package com.mitenia.sesame.composition.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class DialogTipView extends FrameLayout{

    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvSunTitle;
    private TextView tvContent;
    private TextView tvConfirm;
    private RelativeLayout rlDialog;
    private TextView tvCancel;

    public DialogTipView(@NonNull Context context) {
        this(context, null);
    }

    public DialogTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_tip_view, null, false);

        // WRAP_CONTENT with CENTER gravity sizes the dialog to its content and centers it within
        // this frame, however large the frame is.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(view, layoutParams);

        ivHead = findViewById(R.id.iv_head);
        tvTitle = findViewById(R.id.tv_title);
        tvSunTitle = findViewById(R.id.tv_sun_title);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        rlDialog = findViewById(R.id.rl_dialog);
        tvCancel = findViewById(R.id.tv_cancel);
    }

    /**
     * Attaches the listener to the three children instead of to this view, so a tap outside them
     * is never reported. The handler must use v.getId() to tell confirm, dialog box and cancel
     * apart. This must not be called before initView, which the constructors already ensure.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        tvConfirm.setOnClickListener(onClickListener);
        rlDialog.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setTitleText(String text){
        tvTitle.setText(text);
    }

    public void setContentText(String text) {
        tvContent.setText(text);
    }

}

/*
 * Inflates the unlock dialog layout into this FrameLayout and exposes its four child views as
 * public fields. The caller fills them and attaches click handling; the class has no behaviour of
 * its own.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class DialogHwrUnlockView extends FrameLayout {
    public TextView mHonghua;
    public RelativeLayout mVip;
    public RelativeLayout mUnlockLesson;
    public TextView mIntro;

    public DialogHwrUnlockView(@NonNull Context context) {
        this(context, null);
    }

    public DialogHwrUnlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hwr_unlock_view, null, false);
        this.addView(view);
        // The casts require the unlock and vip ids to be RelativeLayouts in the layout, otherwise
        // construction throws ClassCastException.
        mUnlockLesson = (RelativeLayout) view.findViewById(R.id.unlock);
        mVip = (RelativeLayout) view.findViewById(R.id.vip);
        mIntro = view.findViewById(R.id.intro);
        mHonghua = view.findViewById(R.id.honghua);
    }
}

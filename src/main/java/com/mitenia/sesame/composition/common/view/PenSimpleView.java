/*
 * Two-button message panel with a title, a description and cancel/confirm buttons, inflated from
 * pen_new_create_composition. The constructors take the initial title and description. updateInfo
 * replaces them later, and setButtonText and the listener setters customise the buttons.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class PenSimpleView extends FrameLayout {

    private TextView mCancle, mConfirm;
    private TextView nameTV, messageTV;
    private String name, message;
    public PenSimpleView(@NonNull Context context, String name, String des) {
        this(context, null, name, des);
    }

    public PenSimpleView(@NonNull Context context, @Nullable AttributeSet attrs, String name, String des) {
        this(context, attrs, 0, name, des);
    }

    /**
     * The view lookups must come after inflate, and updateInfo must come after them, because it
     * writes into nameTV and messageTV.
     */
    public PenSimpleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, String name, String des) {
        super(context, attrs, defStyleAttr);
        this.name = name;
        this.message = des;

        inflate(context, R.layout.pen_new_create_composition, this);
        mCancle = findViewById(R.id.cancel);
        // This gives the cancel button a solid white background in code, replacing whatever
        // background the layout gives it.
        mCancle.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mConfirm = findViewById(R.id.confirm);
        nameTV = findViewById(R.id.title);
        messageTV = findViewById(R.id.des);

        updateInfo(name, des);
    }


    /**
     * name goes to the title view and des to the description view. The stored name and message
     * fields are not updated here.
     */
    public void updateInfo(String name, String des){
        nameTV.setText(name);
        messageTV.setText(des);
    }
    public void setCancleClickListener(OnClickListener listener) {
        mCancle.setOnClickListener(listener);
    }

    public void setConfirmClickListener(OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }

    /**
     * Changes only the button labels, not their listeners.
     */
    public void setButtonText(String cancleStr, String confirmStr){
        mCancle.setText(cancleStr);
        mConfirm.setText(confirmStr);

    }
}

/*
 * A dialog body with a message text and one button. Callers set the message and the button label.
 * A tap on the button is forwarded to an OnDialogClickListener with position 0. The button is the
 * only view given a click handler, and only the content and button texts can be set from outside.
 */
package com.mitenia.sesame.composition.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListener;

public class DialogLevelTipView extends FrameLayout implements View.OnClickListener{

    private ImageView ivBg;
    private ImageView ivHead;
    private TextView nickname;
    private TextView tvLesson;
    private TextView tvContent;
    private TextView tvClickBtn;
    private OnDialogClickListener onDialogClickListener;


    public DialogLevelTipView(@NonNull Context context) {
        this(context, null);
    }

    public DialogLevelTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates with a null root and adds the view before initView runs. This order matters
        // because initView searches this view's children and would find nothing earlier.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_level_view, null);
        addView(view);
        initView();
    }

    private void initView() {
        ivBg = findViewById(R.id.iv_bg);
        ivHead = findViewById(R.id.iv_head);
        nickname = findViewById(R.id.nickname);
        tvLesson = findViewById(R.id.tv_lesson);
        tvContent = findViewById(R.id.tv_content);
        tvClickBtn = findViewById(R.id.tv_click_btn);

        tvClickBtn.setOnClickListener(this);
    }

    public void setTextContent(String tips){
        this.tvContent.setText(tips);
    }

    public void setBtnContent(String sub){
        // Stores the label as the button's tag as well as its text, so a listener that receives
        // the view can read the label back through getTag.
        tvClickBtn.setTag(sub);
        tvClickBtn.setText(sub);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (onDialogClickListener == null) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_click_btn:
                // The button is the only source, so 0 is always passed as the position.
                onDialogClickListener.onClick(v, 0);
                break;
        }
    }
}

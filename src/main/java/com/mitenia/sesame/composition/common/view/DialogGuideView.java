/*
 * A guide dialog body with a question text, an answer or example text, and a forward button.
 * Callers fill in the two texts through setContent and attach the button's click handler through
 * setForwardListener.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class DialogGuideView extends FrameLayout {
    private TextView tvWriteAsk;
    private TextView tvWriteAnswer;
    private TextView tvForward;

    public DialogGuideView(@NonNull Context context) {
        this(context, null);
    }

    public DialogGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The children are looked up on the inflated view itself, so the lookups work even before
        // addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_write_guide_view, null, false);
        tvWriteAsk = view.findViewById(R.id.tv_write_ask);
        tvWriteAnswer = view.findViewById(R.id.tv_write_answer);
        tvForward = view.findViewById(R.id.tv_forward);
        addView(view);
    }

    public void setContent(String desc, String example){
        // desc goes to the question text and example to the answer text. Both are replaced on
        // every call.
        tvWriteAsk.setText(desc);
        tvWriteAnswer.setText(example);
    }

    /**
     * 引导框"下一步"按钮的点击
     */
    public void setForwardListener(View.OnClickListener listener) {
        // The click handler goes straight to the button. This view keeps no reference to it and
        // stores no state of its own.
        tvForward.setOnClickListener(listener);
    }
}

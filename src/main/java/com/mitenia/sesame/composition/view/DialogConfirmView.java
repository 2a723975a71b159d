/*
 * A confirm dialog body with a title, a message, and cancel and confirm buttons that forward to an
 * OnDialogClickListener. Callers set the texts, and can hide the cancel button with goneCancel()
 * for a single-choice prompt. Clicks do nothing until a listener has been set.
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
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;

public class DialogConfirmView extends FrameLayout implements View.OnClickListener {
    private ImageView ivTop;
    private TextView tvContent;
    private TextView tvCancel, tvConform, tvTitle;
    private OnDialogClickListener onDialogClickListener;

    public DialogConfirmView(@NonNull Context context) {
        this(context, null);
    }

    public DialogConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.dialog_complete_composition_tip_view, null, false);
        this.addView(view);

        ivTop = findViewById(R.id.ivTop);
        tvContent = findViewById(R.id.tvContent);
        tvCancel = findViewById(R.id.tvCancel);
        tvConform = findViewById(R.id.tvConform);
        tvConform.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvTitle);
    }

    @Override
    public void onClick(View view) {
        if (onDialogClickListener == null) {
            return;
        }
        // Each button maps to one callback: cancel to cancel() and confirm to confirm(). Any other
        // view id is ignored.
        switch (view.getId()) {
            case R.id.tvCancel:
                onDialogClickListener.cancel();
                break;
            case R.id.tvConform:
                onDialogClickListener.confirm();
                break;
        }
    }

    /**
     * GONE takes the button out of the layout completely, so the remaining buttons can use its
     * space.
     */
    public void goneCancel() {
        tvCancel.setVisibility(View.GONE);
    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvContent.setText(message);
    }

    /**
     * The parameter type is the adapter class, so callers must pass an
     * OnDialogClickListenerAdapter or a subclass of it, not just any OnDialogClickListener.
     */
    public void setOnDialogClickListener(OnDialogClickListenerAdapter onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}

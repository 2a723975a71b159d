/*
 * A dialog body with an editable composition title and one action button. Callers fill the title
 * with setTitle, set the button text, and read back what the user typed with getCompositionTitle.
 * Tapping the button calls the listener's confirm() and nothing else, so the caller has to fetch
 * the title inside that callback.
 */
package com.mitenia.sesame.composition.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListener;

public class DialogCompositionTitleView extends FrameLayout implements View.OnClickListener {
    private ImageView ivBg;
    private EditText edCompositionTitle;
    private TextView tvClickBtn;
    private OnDialogClickListener onDialogClickListener;

    public DialogCompositionTitleView(@NonNull Context context) {
        this(context, null);
    }

    public DialogCompositionTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Only the button gets a click handler; ivBg is looked up here but not used anywhere else in
     * this view.
     */
    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.dialog_compsotion_title_view, null, false);
        this.addView(view);

        ivBg = findViewById(R.id.iv_bg);
        edCompositionTitle = findViewById(R.id.ed_composition_title);
        tvClickBtn = findViewById(R.id.tv_click_btn);

        tvClickBtn.setOnClickListener(this);
    }

    public void setClickBtnContent(String clickBtnContent) {
        tvClickBtn.setText(clickBtnContent);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setTitle(String title) {
        // The field is always set by initView in the constructor, so this guard only matters if
        // the layout has no such id.
        if (edCompositionTitle != null) {
            edCompositionTitle.setText(title);
        }
    }

    /**
     * Returns the current text, which is an empty string if nothing has been typed.
     */
    public String getCompositionTitle() {
        return edCompositionTitle.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (onDialogClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_click_btn:
                onDialogClickListener.confirm();
                break;
        }
    }
}

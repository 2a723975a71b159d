/*
 * Rename panel for a pen: a text field with cancel and confirm buttons. Both button clicks go to
 * one OnDialogClickListener, which the owner must set with setOnDialogClickListener before the
 * user taps.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListener;

public class PenRenameView extends FrameLayout {

    private EditText name;
    private TextView cancel, confirm;

    private OnDialogClickListener onDialogClickListener;

    public PenRenameView(@NonNull Context context) {
        this(context, null);
    }

    public PenRenameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenRenameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.pen_reame_view, this);
        name = findViewById(R.id.des);
        cancel = findViewById(R.id.cancel);
        confirm = findViewById(R.id.confirm);

        // Confirm passes the field's text as it is at tap time, with no trimming or empty check. A
        // tap before the listener is set would dereference null.
        confirm.setOnClickListener(view -> onDialogClickListener.confirm(name.getText().toString()));
        cancel.setOnClickListener(view -> onDialogClickListener.cancel());
    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.onDialogClickListener = listener;
    }
}

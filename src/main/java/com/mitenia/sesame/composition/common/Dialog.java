/*
 * Builds a styled dialog through its nested Builder. The Builder inflates a parent view with title
 * and content containers. One of the default methods then fills those containers, the setters add
 * texts and click handlers, and create wraps the parent view in the dialog. Call order matters:
 * every setter acts only on bindings that a default method has already inflated, and otherwise it
 * silently does nothing. A Builder makes one dialog on its first create call and returns that same
 * dialog on later calls.
 */
package com.mitenia.sesame.composition.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.databinding.DialogDefault1ContentBinding;
import com.mitenia.sesame.composition.databinding.DialogDefault1HeadBinding;
import com.mitenia.sesame.composition.databinding.DialogParentViewBinding;

public class Dialog extends android.app.Dialog {
    private Builder builder;

    /**
     * Private, so instances come only from Builder.create, which applies the custom_dialog2 style.
     */
    private Dialog(@NonNull Context context, Builder builder) {
        super(context, R.style.custom_dialog2);
    }


    public static class Builder {
        private Context context;
        private LayoutInflater inflater;
        private Dialog dialog;
        private DialogParentViewBinding dataBinding;
        private DialogDefault1HeadBinding default1HeadBinding;
        private DialogDefault1ContentBinding dialogDefault1ContentBinding;

        public Builder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The parent view is inflated at once, so every default method has containers to add
            // into.
            dataBinding = DialogParentViewBinding.inflate(inflater);
        }

        public Builder default1() {
            // The null check makes repeated calls no-ops, so the head and content views are added
            // only once.
            if (default1HeadBinding == null) {
                default1HeadBinding = DialogDefault1HeadBinding.inflate(inflater);
                dialogDefault1ContentBinding = DialogDefault1ContentBinding.inflate(inflater);
                dataBinding.title.addView(default1HeadBinding.getRoot());
                dataBinding.content.addView(dialogDefault1ContentBinding.getRoot());
            }
            return this;
        }

        public Builder default2() {
            // Only the content binding is checked, so calling this after default1 changes nothing.
            // No head binding is inflated, so the title setters stay no-ops, and the title
            // container gets a background image instead.
            if (dialogDefault1ContentBinding == null) {
                dialogDefault1ContentBinding = DialogDefault1ContentBinding.inflate(inflater);
                dataBinding.title.setBackgroundResource(R.mipmap.dialog_head_bg);
                dataBinding.content.addView(dialogDefault1ContentBinding.getRoot());
            }
            return this;
        }

        public Builder default3() {
            if (dialogDefault1ContentBinding == null) {
                dialogDefault1ContentBinding = DialogDefault1ContentBinding.inflate(inflater);
                dataBinding.title.setBackgroundResource(R.mipmap.dialog_head_bg);
                dataBinding.content.addView(dialogDefault1ContentBinding.getRoot());
                // Same as default2, except the cancel view is hidden, so the negative-button
                // setters have nothing visible to click.
                dialogDefault1ContentBinding.tvCancel.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setDefault1Title1(String msg) {
            // Skipped unless default1 ran first, because only default1 inflates the head binding.
            if (default1HeadBinding != null) {
                default1HeadBinding.title1.setText(msg);
            }
            return this;
        }

        public Builder setDefault1Title2(String msg) {
            if (default1HeadBinding != null) {
                default1HeadBinding.title2.setText(msg);
            }
            return this;
        }

        public Builder setDefault1Message(String msg) {
            if (dialogDefault1ContentBinding != null) {
                dialogDefault1ContentBinding.content.setText(msg);
            }
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener onClickListener) {
            if (dialogDefault1ContentBinding != null) {
                dialogDefault1ContentBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog field is read at click time, so the listener receives the
                        // instance from create. Nothing here dismisses the dialog, so the listener
                        // must do that itself.
                        onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener onClickListener) {
            if (dialogDefault1ContentBinding != null) {
                // This overload also relabels the confirm view before wiring the click.
                dialogDefault1ContentBinding.tvConfirm.setText(text);
                dialogDefault1ContentBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener onClickListener) {
            if (dialogDefault1ContentBinding != null) {
                dialogDefault1ContentBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports BUTTON_NEGATIVE, so one listener can tell the buttons apart by
                        // the which argument.
                        onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
            if (dialogDefault1ContentBinding != null) {
                dialogDefault1ContentBinding.tvCancel.setText(text);
                dialogDefault1ContentBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return this;
        }

        public Dialog create() {
            // After the first call, later calls return the same dialog. Because the bindings are
            // shared, setters called after create still change the views that are shown.
            if (dialog == null) {
                dialog = new Dialog(context, this);
                dialog.setContentView(dataBinding.getRoot());
            }
            return dialog;
        }
    }
}

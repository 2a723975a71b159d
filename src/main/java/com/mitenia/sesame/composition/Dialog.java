/*
 * Builds a custom dialog from view-binding layouts: the Builder inflates a parent view with title
 * and content containers, default1() fills them with a head layout and a content layout, the
 * setters fill in text and button handlers, and create() puts the parent view into a Dialog styled
 * with custom_dialog2. The title, message and button setters do nothing until default1() has run,
 * because each checks the default1 bindings for null. The button handlers read the builder's
 * dialog field only when clicked, so they pass the instance made by create() rather than the value
 * the field had at setup time.
 */
package com.mitenia.sesame.composition;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.databinding.DialogDefault1ContentBinding;
import com.mitenia.sesame.composition.databinding.DialogDefault1HeadBinding;
import com.mitenia.sesame.composition.databinding.DialogParentViewBinding;

//自定义dailog
public class Dialog extends android.app.Dialog{


    public static class Builder{
        private Context context;
        private Dialog dialog;
        private DialogParentViewBinding dataBinding;
        private DialogDefault1HeadBinding default1HeadBinding;
        private DialogDefault1ContentBinding dialogDefault1ContentBinding;
        private LayoutInflater inflater;
        /**
         * Inflates the parent layout at once, so default1() has title and content containers ready
         * to add children to.
         */
        public Builder(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
            dataBinding = DialogParentViewBinding.inflate(inflater);

        }
        public Builder default1(){
            // The null check makes repeated calls harmless: the head and content layouts are
            // inflated and attached only once.
            if(default1HeadBinding == null) {
                default1HeadBinding = DialogDefault1HeadBinding.inflate(inflater);
                dialogDefault1ContentBinding = DialogDefault1ContentBinding.inflate(inflater);

                dataBinding.title.addView(default1HeadBinding.getRoot());
                dataBinding.content.addView(dialogDefault1ContentBinding.getRoot());
            }
            return this;
        }

        public Builder setDefault1Title1(String title){
            if(default1HeadBinding != null){
                default1HeadBinding.title1.setText(title);
            }
            return this;
        }

        public Builder setDefault1Title2(String title){
            if(default1HeadBinding != null){
                default1HeadBinding.title2.setText(title);
            }
            return this;
        }

        public Builder setDefault1Message(String message){
            if(dialogDefault1ContentBinding != null){
                dialogDefault1ContentBinding.content.setText(message);
            }
            return this;
        }

        public Builder setPositiveButton(final DialogInterface.OnClickListener onClickListener){
            if(dialogDefault1ContentBinding != null){
                dialogDefault1ContentBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dialog is read when the click happens; a click arriving before create()
                        // would pass null to the listener.
                        onClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            return this;
        }

        /**
         * This binds to the tvCancel view beside setPositiveButton's tvConfirm, so both listeners
         * stay set.
         */
        public Builder setNegativeButton(final DialogInterface.OnClickListener onClickListener){
            if(dialogDefault1ContentBinding != null){
                dialogDefault1ContentBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return this;
        }

        public Dialog create(){
            // Later calls return the same instance without setting the content view again; setters
            // called afterwards still change what it shows because they touch the same bindings.
            if(dialog == null) {
                dialog = new Dialog(context, this);
                dialog.setContentView(dataBinding.getRoot());
            }
            return dialog;
        }

    }

    private Builder builder;
    private Dialog(@NonNull Context context, Builder builder) {
        super(context, R.style.custom_dialog2);
    }
}

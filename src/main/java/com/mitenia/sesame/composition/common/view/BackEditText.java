/*
 * Edit text that catches the back key before the input method does and passes each release to an
 * optional listener.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public class BackEditText extends AppCompatEditText {
    private BackListener listener;
    public BackEditText(Context context) {
        super(context);
    }
    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                listener.back(this);
            }
            // Down and up both return true, so the back key is consumed and never reaches the
            // input method or later handling.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackListener (BackListener listener){
        this.listener = listener;
    }

    public interface BackListener {
        void back(TextView view);
    }
}

/*
 * Dialog button callbacks: a view click with an id, two confirm forms and a cancel.
 */
package com.mitenia.sesame.composition.interfaces;

import android.view.View;

public interface OnDialogClickListener {
    void onClick(View v, int id);
    void confirm();
    void confirm(String data);
    void cancel();
}

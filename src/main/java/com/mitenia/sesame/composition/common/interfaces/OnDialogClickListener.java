/*
 * Dialog callbacks: confirm overloads taking nothing, the dialog, a client id or a float progress,
 * plus cancel and a positioned click.
 */
package com.mitenia.sesame.composition.common.interfaces;

import android.view.View;

import com.mitenia.sesame.composition.common.view.DialogView;

public interface OnDialogClickListener {
    void confirm(DialogView dialogView);

    void cancel();

    void confirm();

    void onClick(View view, int position);

    void confirm(String clientId);

    void confirm(float progress);
}

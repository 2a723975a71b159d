/*
 * Gives an empty body to all six OnDialogClickListener methods, so an implementer overrides only
 * the overloads its dialog calls; any other call does nothing.
 */
package com.mitenia.sesame.composition.common.interfaces;

import android.view.View;

import com.mitenia.sesame.composition.common.view.DialogView;

public abstract class OnDialogClickListenerAdapter implements OnDialogClickListener {
    @Override
    public void confirm(DialogView dialogView) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void confirm() {
    }

    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public void confirm(String clientId) {

    }

    @Override
    public void confirm(float progress) {

    }
}

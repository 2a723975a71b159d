/*
 * Empty implementations of all four OnDialogClickListener callbacks, so dialog users subclass it
 * and override only the confirm, cancel or click handlers they actually use.
 */
package com.mitenia.sesame.composition.interfaces;

import android.view.View;

public abstract class OnDialogClickListenerAdapter implements OnDialogClickListener{
    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public void confirm() {

    }

    @Override
    public void confirm(String data) {

    }

    @Override
    public void cancel() {

    }
}

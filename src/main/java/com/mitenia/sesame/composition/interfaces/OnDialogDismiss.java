/*
 * Single callback fired when a dialog is dismissed.
 */
package com.mitenia.sesame.composition.interfaces;

public interface OnDialogDismiss {
    void onDismiss();
}

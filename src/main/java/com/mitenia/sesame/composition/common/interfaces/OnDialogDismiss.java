/*
 * A single callback fired when a dialog is dismissed.
 */
package com.mitenia.sesame.composition.common.interfaces;

public interface OnDialogDismiss {
    void onDismiss();
}

// Stand-in for Android-PickerView 4.1.9's OnDismissListener (not served here).
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}

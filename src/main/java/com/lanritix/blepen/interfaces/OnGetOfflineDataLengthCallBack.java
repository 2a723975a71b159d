package com.lanritix.blepen.interfaces;

/**
 * Declares a single-method callback that receives one int length value.
 */
public interface OnGetOfflineDataLengthCallBack {
    void onGetOfflineDataLength(int length);
}

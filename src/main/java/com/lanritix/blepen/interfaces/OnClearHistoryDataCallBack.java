package com.lanritix.blepen.interfaces;

/**
 * Declares a single-method callback that is handed one boolean result.
 */
public interface OnClearHistoryDataCallBack {
    void clearHistoryData(boolean result);
}

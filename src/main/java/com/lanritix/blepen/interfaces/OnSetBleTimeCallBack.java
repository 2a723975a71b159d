package com.lanritix.blepen.interfaces;

/**
 * Declares a single-method callback that receives one int state value.
 */
public interface OnSetBleTimeCallBack {
    void setBleTime(int state);
}

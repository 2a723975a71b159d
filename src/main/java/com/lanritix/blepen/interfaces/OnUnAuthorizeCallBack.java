package com.lanritix.blepen.interfaces;

/**
 * Declares a single-method callback that receives one int state value.
 */
public interface OnUnAuthorizeCallBack {
    void unAuthorizeCallBack(int state);
}

/*
 * Declares a single-method callback that receives one int state value.
 */
package com.lanritix.blepen.interfaces;

public interface OnAuthorizeCodeSetCallBack {
    void onAuthroizeCodeSet(int state);
}

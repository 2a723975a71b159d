/*
 * Declares a single-method callback whose method, named like the interface itself, receives an int
 * state.
 */
package com.lanritix.blepen.interfaces;

public interface OnAuthorizeQueryCallback {
    void OnAuthorizeQueryCallback(int state);
}

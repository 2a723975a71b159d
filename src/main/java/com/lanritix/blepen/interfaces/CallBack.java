/*
 * Declares a single-method callback that is handed one boolean result.
 */
package com.lanritix.blepen.interfaces;

public interface CallBack {
    void callBack(boolean result);
}

/*
 * Declares a single-method callback that receives a list of Integer arrays named state.
 */
package com.lanritix.blepen.interfaces;

import java.util.List;

public interface OnAuthorizeCodeGetCallback {
    void onAuthorizeCodeGet(List<Integer[]> state);
}

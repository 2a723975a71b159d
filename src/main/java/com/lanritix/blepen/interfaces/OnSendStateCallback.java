package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.cmd.base.Cmd;

/**
 * Declares a callback reporting a sent Cmd together with its boolean result.
 */
public interface OnSendStateCallback {
    void onSendState(Cmd cmd, boolean result);
}

package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.cmd.base.Cmd;

/**
 * Declares a callback whose single method receives the Cmd whose state changed.
 */
public interface OnCmdStateCallBack {
    void onCmdState(Cmd cmd);
}

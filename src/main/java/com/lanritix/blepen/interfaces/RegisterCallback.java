package com.lanritix.blepen.interfaces;

/**
 * Declares hooks for a register operation's start, completion and error exception.
 */
public interface RegisterCallback {
    void onStart();
    void onComplete();
    void onError(Exception e);
}

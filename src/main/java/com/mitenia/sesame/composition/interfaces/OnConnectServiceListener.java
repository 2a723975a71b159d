/*
 * Two callbacks that report whether a service connection succeeded or was interrupted.
 */
package com.mitenia.sesame.composition.interfaces;

public interface OnConnectServiceListener {
    void onInteruptConnect();
    void onConnectSuccess();
}

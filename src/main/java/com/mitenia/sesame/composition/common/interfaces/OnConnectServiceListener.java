/*
 * Callbacks for a service connection succeeding or being interrupted.
 */
package com.mitenia.sesame.composition.common.interfaces;

public interface OnConnectServiceListener {
    void onConnectSuccess();

    void onInteruptConnect();
}

// Stand-in for the NQ pen SDK's InitListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.listener;

public interface InitListener {
    void success();

    void failure(int error, String msg);
}

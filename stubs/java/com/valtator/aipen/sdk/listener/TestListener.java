// Stand-in for the NQ pen SDK's TestListener (vendor SDK part, not available here): camera-frame
// test callbacks.
package com.valtator.aipen.sdk.listener;

public interface TestListener {
    void onSaveBmpFinish(String path);

    void onVideoData(byte[] frame);

    void onSaveBmpProgress(int index);
}

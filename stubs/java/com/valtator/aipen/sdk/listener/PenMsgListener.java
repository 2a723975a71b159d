// Stand-in for the NQ pen SDK's PenMsgListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.listener;

public interface PenMsgListener {
    void onMCUVer(String ver);

    void onFWVer(String ver);

    void onBatInfo(float v);
}

// Stand-in for the NQ pen SDK's PenOfflineDataListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.listener;

import com.valtator.aipen.sdk.bean.NQDot;

public interface PenOfflineDataListener {
    void offlineDataDidReceivePenData(NQDot dot);
}

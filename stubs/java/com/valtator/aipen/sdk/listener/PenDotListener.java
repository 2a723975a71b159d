// Stand-in for the NQ pen SDK's PenDotListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.listener;

import com.valtator.aipen.sdk.bean.NQDot;

public interface PenDotListener {
    void onReceiveDot(NQDot dot);

    void onError(int error, String msg);
}

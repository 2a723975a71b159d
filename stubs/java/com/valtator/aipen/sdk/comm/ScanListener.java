// Stand-in for the NQ pen SDK's ScanListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.comm;

import com.valtator.aipen.sdk.bean.device.NQDeviceBase;

public interface ScanListener {
    void onScanStart();

    void onScanResult(NQDeviceBase device);

    void onScanStop();

    void onReceiveException(int errorType, String errorMsg);
}

package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.ota.OTAUpdateInfo;

/**
 * Declares OTA listener hooks for readiness with its info, progress percent, and finish.
 */
public interface OnOTAUptateListener {
    void onProgress(float percent);
    void onFinish();
    void onReady(OTAUpdateInfo otaUpdateInfo);
}

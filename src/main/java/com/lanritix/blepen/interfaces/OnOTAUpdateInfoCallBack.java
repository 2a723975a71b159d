package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.ota.OTAUpdateInfo;

/**
 * Declares a callback whose single method receives an OTAUpdateInfo object.
 */
public interface OnOTAUpdateInfoCallBack {
    void otaUpdateInfo(OTAUpdateInfo otaUpdateInfo);
}

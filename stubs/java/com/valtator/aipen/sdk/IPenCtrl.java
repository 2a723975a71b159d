// Stand-in for the NQ pen SDK's IPenCtrl (vendor SDK part, not available here): the control
// interface NQPenSDK implements; members are the ones NQPenSDK overrides.
package com.valtator.aipen.sdk;

import com.valtator.aipen.sdk.bean.device.NQDeviceBase;

public interface IPenCtrl {
    int startScanDevice();

    void stopScan();

    void connect(NQDeviceBase penDevice);

    void disconnect();

    NQDeviceBase getConnectedDevice();

    String requestSdkVersion();

    void requestFirWareVersion();

    String requestMcuVersion();

    void requestBatInfo();

    void requestOfflineDataInfo();

    void requestOfflineDataWithRange();

    void requestDeleteOfflineData();
}

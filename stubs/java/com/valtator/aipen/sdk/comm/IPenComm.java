// Stand-in for the NQ pen SDK's IPenComm (vendor SDK part, not available here): the transport
// interface implemented by PenCommUsb, PenCommSpp, PenCommBle and PenCommProxy.
package com.valtator.aipen.sdk.comm;

import com.valtator.aipen.sdk.bean.device.NQDeviceBase;

public interface IPenComm {
    void sendCommand(byte[] command);

    int startScanDevice();

    void stopScan();

    void unInit();

    void connect(NQDeviceBase device);

    void disconnect();

    NQDeviceBase getConnectedDevice();
}

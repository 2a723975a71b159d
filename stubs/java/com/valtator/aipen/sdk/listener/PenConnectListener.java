// Stand-in for the NQ pen SDK's PenConnectListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.listener;

import android.hardware.usb.UsbDevice;

import com.valtator.aipen.sdk.bean.device.NQDeviceBase;

public interface PenConnectListener {
    void onScanStart();

    void onScanResult(NQDeviceBase deviceBase);

    void onScanStop();

    void onReceiveException(int code, String msg);

    /**
     * @param connect 0 未连接, 1 连接中, 2 已连接, 3 断开中
     */
    void onConnectState(int connect);

    void onUsbDeviceAttached(UsbDevice device);

    void onUsbDeviceDetached(UsbDevice device);
}

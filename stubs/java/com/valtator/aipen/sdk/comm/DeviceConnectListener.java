// Stand-in for the NQ pen SDK's DeviceConnectListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.comm;

import android.hardware.usb.UsbDevice;

public interface DeviceConnectListener {
    /**
     * @param connectState 0 未连接, 1 连接中, 2 已连接, 3 断开中
     */
    void connectState(int connectState);

    void receiveException(int errorType, String errorMsg);

    void onUsbDeviceAttached(UsbDevice usbDevice);

    void onUsbDeviceDetached(UsbDevice usbDevice);
}

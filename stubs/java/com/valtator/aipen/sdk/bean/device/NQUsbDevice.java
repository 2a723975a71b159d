// Stand-in for the NQ pen SDK's NQUsbDevice (vendor SDK part, not available here): a scan result
// of the USB transport, wrapping the platform UsbDevice.
package com.valtator.aipen.sdk.bean.device;

import android.hardware.usb.UsbDevice;

public class NQUsbDevice extends NQDeviceBase {
    public UsbDevice device;

    public UsbDevice getDevice() {
        return device;
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
        this.type = "usb";
    }
}

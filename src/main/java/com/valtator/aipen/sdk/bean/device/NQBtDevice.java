/*
 * Wraps an Android BluetoothDevice as an SDK device. Only setDevice marks the type as "bt";
 * assigning the public field directly leaves the type unchanged.
 */
package com.valtator.aipen.sdk.bean.device;

import android.bluetooth.BluetoothDevice;

public class NQBtDevice extends NQDeviceBase {
    public BluetoothDevice device;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
        this.type = "bt";
    }

    @Override
    public String getType() {
        return super.getType();
    }
}

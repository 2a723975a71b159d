// Stand-in for FastBle's BleDevice (com.clj.fastble, JitPack-only library, not served here).
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * The name is read once, at construction, and is null when the platform throws SecurityException.
 * The library's BleDevice reads the name on each call and also carries RSSI and the scan record,
 * which this stub lacks.
 */
public class BleDevice {
    private final BluetoothDevice mDevice;
    private final String mName;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
        String name = null;
        try {
            name = device == null ? null : device.getName();
        } catch (SecurityException ignored) {
        }
        mName = name;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mDevice == null ? null : mDevice.getAddress();
    }
}

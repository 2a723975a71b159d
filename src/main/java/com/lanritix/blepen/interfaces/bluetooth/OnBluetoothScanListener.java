/*
 * Declares hooks for a Bluetooth scan's start and finish, plus a scanning hook that receives a
 * BluetoothDevice.
 */
package com.lanritix.blepen.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface OnBluetoothScanListener {
    void onScanStarted();
    void onScanning(BluetoothDevice device);
    void onScanFinished();
}

/*
 * Declares hooks for Android Bluetooth bonding stages; the request hook gets no device, while
 * bonding, success and failure each receive the BluetoothDevice.
 */
package com.lanritix.blepen.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface OnBluetoothBondListener {
    void onBondRequest();
    void onBonding(BluetoothDevice device);
    void onBondSuccess(BluetoothDevice device);
    void onBondFail(BluetoothDevice device);
}

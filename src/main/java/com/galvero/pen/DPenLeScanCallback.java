/*
 * Legacy LE scan callback that passes each non-null found device to the controller's
 * onDeviceFound, ignoring the signal strength and scan record.
 */
package com.galvero.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DPenLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final DPenCtrl controller;

    DPenLeScanCallback(DPenCtrl controller) {
        this.controller = controller;
    }

    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device != null) {
            controller.onDeviceFound(device);
        }
    }
}

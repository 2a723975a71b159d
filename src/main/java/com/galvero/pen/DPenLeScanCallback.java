package com.galvero.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Older LeScanCallback form; each found device goes to the controller, and the RSSI and scan
 * record are ignored.
 */
class DPenLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final DPenCtrl controller;

    DPenLeScanCallback(DPenCtrl paramDPenCtrl) {
        controller = paramDPenCtrl;
    }

    public void onLeScan(BluetoothDevice paramBluetoothDevice, int paramInt, byte[] paramArrayOfByte) {
        if (paramBluetoothDevice != null) {
            controller.onDeviceFound(paramBluetoothDevice);
        }
    }
}

package com.galvero.pen;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * Newer BLE scan callback; each single result with a device goes to the controller, and batch
 * results are ignored.
 */
class DPenScanCallback extends ScanCallback {
    final DPenCtrl controller;

    DPenScanCallback(DPenCtrl paramDPenCtrl) {
        controller = paramDPenCtrl;
    }

    public void onBatchScanResults(List<ScanResult> paramList) {
        super.onBatchScanResults(paramList);
        for (ScanResult iterator : paramList) { }
    }

    public void onScanFailed(int paramInt) {
        super.onScanFailed(paramInt);
    }

    public void onScanResult(int paramInt, ScanResult paramScanResult) {
        super.onScanResult(paramInt, paramScanResult);
        BluetoothDevice localBluetoothDevice = paramScanResult.getDevice();
        if (localBluetoothDevice != null) {
            controller.onDeviceFound(localBluetoothDevice);
        }
    }
}

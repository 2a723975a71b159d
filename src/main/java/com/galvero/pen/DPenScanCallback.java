/*
 * Scan callback for the newer scanner API: each single scan result that carries a device is passed
 * to the controller's onDeviceFound.
 */
package com.galvero.pen;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

class DPenScanCallback extends ScanCallback {
    final DPenCtrl controller;

    DPenScanCallback(DPenCtrl controller) {
        this.controller = controller;
    }

    /**
     * Batch results and scan failures reach only the superclass; no device from them is passed to
     * the controller.
     */
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        for (ScanResult result : results) { }
    }

    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        if (device != null) {
            controller.onDeviceFound(device);
        }
    }
}

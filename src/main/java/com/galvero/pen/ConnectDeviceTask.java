package com.galvero.pen;

import android.bluetooth.BluetoothDevice;

/**
 * Connects to the device stored under address in the controller's map; an unknown address passes
 * null to connect.
 */
class ConnectDeviceTask implements Runnable {
    final DPenCtrl controller;
    final String address;

    ConnectDeviceTask(DPenCtrl paramDPenCtrl, String paramString) {
        controller = paramDPenCtrl;
        address = paramString;
    }

    public void run() {
        AFBLESystem localAFBLESystem = controller.bleSystem;
        DPenCtrl penCtrl = controller;
        BluetoothDevice localBluetoothDevice = penCtrl.deviceMap.get(address);
        localAFBLESystem.connect(localBluetoothDevice);
    }
}

package com.galvero.pen;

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
        controller.bleSystem.connect(controller.deviceMap.get(address));
    }
}

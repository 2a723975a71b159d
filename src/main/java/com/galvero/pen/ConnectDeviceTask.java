/*
 * Runnable that connects the controller's bleSystem to the device stored in deviceMap under the
 * given address, looked up only when run.
 */
package com.galvero.pen;

class ConnectDeviceTask implements Runnable {
    final DPenCtrl controller;
    final String address;

    ConnectDeviceTask(DPenCtrl controller, String address) {
        this.controller = controller;
        this.address = address;
    }

    public void run() {
        controller.bleSystem.connect(controller.deviceMap.get(address));
    }
}

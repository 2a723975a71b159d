// Stand-in for the AF pen SDK's AFBLESystem (vendor SDK part, not available here): starts the
// BLE connection to a scanned device through BTLEAdt.
package com.galvero.pen;

import android.bluetooth.BluetoothDevice;

class AFBLESystem {
    private final BTLEAdt adt;

    AFBLESystem(BTLEAdt adt) {
        this.adt = adt;
    }

    /**
     * null（地址不在设备表中）时由 BTLEAdt 发出连接失败消息 3。
     */
    boolean connect(BluetoothDevice device) {
        String mac = device == null ? null : device.getAddress();
        String name = null;
        try {
            name = device == null ? null : device.getName();
        } catch (SecurityException ignored) {
        }
        return adt.enqueueTask(new PathEntry(mac, name, ""));
    }
}

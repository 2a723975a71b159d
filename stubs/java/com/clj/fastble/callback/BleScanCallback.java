// Stand-in for FastBle's BleScanCallback (com.clj.fastble, JitPack-only library, not served here).
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /**
     * 每发现一台新设备回调一次。
     */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}

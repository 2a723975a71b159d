// Stand-in for FastBle's BleWriteCallback (com.clj.fastble, JitPack-only library, not served here).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    /**
     * 数据按 20 字节分包写入，每包成功回调一次：current 从 1 到 total。
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}

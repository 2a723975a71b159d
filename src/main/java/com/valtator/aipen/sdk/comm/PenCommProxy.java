/*
 * Forwards every IPenComm call unchanged to the wrapped link and returns its results as they are.
 * The target is a public field, so replacing it redirects later calls. @NonNull is only a hint: a
 * null target is not rejected here and fails on the first forwarded call.
 */
package com.valtator.aipen.sdk.comm;

import androidx.annotation.NonNull;

import com.valtator.aipen.sdk.bean.device.NQDeviceBase;

public class PenCommProxy implements IPenComm {
    public IPenComm mPenComm;
    public PenCommProxy(@NonNull IPenComm penComm){
        this.mPenComm = penComm;
    }
    @Override
    public void sendCommand(byte[] commands) {
        mPenComm.sendCommand(commands);
    }

    @Override
    public int startScanDevice() {
        return mPenComm.startScanDevice();
    }

    @Override
    public void stopScan() {
        mPenComm.stopScan();
    }

    @Override
    public void unInit() {
        mPenComm.unInit();
    }

    @Override
    public void connect(NQDeviceBase deviceBase) {
        mPenComm.connect(deviceBase);
    }

    @Override
    public void disconnect() {
        mPenComm.disconnect();
    }

    @Override
    public NQDeviceBase getConnectedDevice() {
        return mPenComm.getConnectedDevice();
    }
}

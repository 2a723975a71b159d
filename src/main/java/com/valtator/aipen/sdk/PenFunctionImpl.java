/*
 * Turns each function request into a fixed command byte array from Commands and hands it to the
 * current IPenComm link; replies are not read here. The link can be given to the constructor or
 * set later through setIPenComm. While it is null, every request that sends a command is silently
 * skipped.
 */
package com.valtator.aipen.sdk;

import com.valtator.aipen.sdk.comm.Commands;
import com.valtator.aipen.sdk.comm.IPenComm;

public class PenFunctionImpl implements IPenFunction {

    /**
     * The field is public and mutable, so replacing it sends all later requests down another link
     * without any reset.
     */
    public IPenComm mIPenComm;


    public void setIPenComm(IPenComm penComm) {
        this.mIPenComm = penComm;
    }

    public PenFunctionImpl() {
    }

    public PenFunctionImpl(IPenComm penComm) {
        this.mIPenComm = penComm;
    }


    @Override
    public void requestFirWareVersion() {
        if (mIPenComm != null) {
            mIPenComm.sendCommand(Commands.COMMAND_FW_VER);
        }
    }

    @Override
    public String requestMcuVersion() {
        // The MCU query is only sent from here; the value returned by this method does not come
        // from the pen.
        if (mIPenComm != null) {
            mIPenComm.sendCommand(Commands.COMMAND_READ_MCU_VERSION);
        }
        return "";
    }

    @Override
    public String requestSdkVersion() {
        // Returns a constant and needs no link, so it works even before any IPenComm is set.
        return "1.0";
    }

    @Override
    public void requestBatInfo() {
        if (mIPenComm != null) {
            mIPenComm.sendCommand(Commands.COMMAND_BAT_INFO);
        }
    }

    @Override
    public void requestOfflineDataInfo() {
        if (mIPenComm != null) {
            mIPenComm.sendCommand(Commands.COMMAND_READ_OFFLINE_DATA_COUNT);
        }
    }

    @Override
    public void requestOfflineDataWithRange() {
        if (mIPenComm != null) {
            mIPenComm.sendCommand(Commands.COMMAND_GET_OFFLINE_DATA);
        }
    }

    @Override
    public void requestDeleteOfflineData() {
        if (mIPenComm != null) {
            mIPenComm.sendCommand(Commands.COMMAND_DELETE_OFFLINE_DATA);
        }
    }
}

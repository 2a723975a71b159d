/*
 * Contract for one pen device as the app sees it: connection state and control, listener
 * registration for dots, messages, offline data and raw BLE data, device identity queries, and
 * offline-memory requests such as battery, version, flash use and ranged reads. PathEntry values
 * are queued, removed or connected to through enqueueTask, removeTask and connectToDevice, and the
 * legacy interface can be attached as a device callback.
 */
package com.galvero.pen;

import android.content.Context;

import com.galvero.pen.penmsg.IAFPenBLEDataListener;
import com.galvero.pen.penmsg.IAFPenDotListener;
import com.galvero.pen.penmsg.IAFPenMsgListener;
import com.galvero.pen.penmsg.IAFPenOfflineDataListener;

interface PenDeviceApi {
    /**
     * Values returned by getState; they are not in lifecycle order, since scanning is 4 while
     * connecting and connected are 2 and 3.
     */
    int STATE_CONNECTED = 3;
    int STATE_CONNECTING = 2;
    int STATE_DISCONNECTED = 1;
    int STATE_ERROR = 5;
    int STATE_SCANNING = 4;

    long GetFlashCapacity();
    void GetFlashUsedAmount();
    int getState();
    void setBleDataListener(IAFPenBLEDataListener iafPenBLEDataListener);
    void setDeviceCallback(PenDeviceLegacyApi penDeviceLegacyApi);
    boolean enqueueTask(PathEntry pathEntry);
    int connectToDevice(PathEntry pathEntry);
    String getDeviceName();
    String getConnectedMacAddress();
    void removeTask(PathEntry pathEntry);
    String getMacAddress();
    void disconnect();
    IAFPenDotListener getDotListener();
    IAFPenBLEDataListener getBleDataListener();
    String getSerialNumber();
    String getConnectedDevice();
    Context getContext();
    IAFPenMsgListener getListener();
    IAFPenOfflineDataListener getOffLineDataListener();
    int getProtocolVersion();
    void connectDevice();
    boolean isConnected();
    void requestBatInfo();
    void requestDeleteOfflineData();
    void requestFWVer();
    void requestOfflineDataInfo();
    boolean requestOfflineDataWithRange(int i, long j);
    void setContext(Context context);
    void setDotListener(IAFPenDotListener iAFPenDotListener);
    void setListener(IAFPenMsgListener iAFPenMsgListener);
    void setOffLineDataListener(IAFPenOfflineDataListener iAFPenOfflineDataListener);
}

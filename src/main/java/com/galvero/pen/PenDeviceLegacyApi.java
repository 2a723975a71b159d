/*
 * Older device contract in which discovery is started with a Context and stopped explicitly, and
 * connect takes a device string and reports success as a boolean. Its listener setters and
 * offline-memory requests mirror those of PenDeviceApi.
 */
package com.galvero.pen;

import android.content.Context;

import com.galvero.pen.penmsg.IAFPenDotListener;
import com.galvero.pen.penmsg.IAFPenMsgListener;
import com.galvero.pen.penmsg.IAFPenOfflineDataListener;

interface PenDeviceLegacyApi {
    long GetFlashCapacity();
    void GetFlashUsedAmount();
    /**
     * Takes a Context to start listing peripherals and returns an int status.
     */
    int btStartForPeripheralsList(Context context);
    void btStopSearchPeripheralsList();
    boolean connect(String s);
    void disconnect();
    String getConnectedDevice();
    IAFPenMsgListener getListener();
    IAFPenOfflineDataListener getOffLineDataListener();
    String getVersion();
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

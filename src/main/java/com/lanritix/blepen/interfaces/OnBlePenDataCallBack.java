/*
 * Gathers pen events into one interface whose methods mirror the signatures of the smaller
 * single-method callbacks in this package. Those events are clear-history and time-setting
 * results, authorization query, enable, set, get and unauthorize states, OTA info, offline data
 * length and status, pen info, battery, parameters, exceptions and raw BLE data with its type.
 * Writing itself arrives as separate start, move and end calls.
 */
package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.BlePenBatteryInfo;
import com.lanritix.blepen.bean.BlePenInfo;
import com.lanritix.blepen.bean.BlePenParameterInfo;
import com.lanritix.blepen.bean.OffLineDataStatus;
import com.lanritix.blepen.bean.authorize.GetAuthorizeCodeInfo;
import com.lanritix.blepen.bean.data.BLE_DATA_TYPE;
import com.lanritix.blepen.bean.ota.OTAUpdateInfo;

public interface OnBlePenDataCallBack {
    void onClearHistoryData(boolean result);
    void setBleTimeState(int state);
    void queryAuthorizeModeState(int state);
    void enableAuthorizeModeState(int state);
    void setAuthorizeCodeState(int state);
    void OnAuthorizeCodeGetCallback(GetAuthorizeCodeInfo codeInfo);
    void unAuthorize(int state);
    void onOTAUpdateInfo(OTAUpdateInfo otaUpdateInfo);
    /**
     * Pressure and both tilt values come as plain ints next to the coordinates, with no scaling
     * applied at this interface.
     */
    void onMove(int x,int y,int pressure,int tiltx,int tilty);
    /**
     * Every start argument is a long, including id, page and both time values, so implementers
     * need not widen them.
     */
    void onStart(long time,long id,long page,long authguid,long timestamp);
    void onEnd(int status,int pressure,long timestamp,int type);
    void onGetOfflineDataLength(int length);
    void onGetOfflineDataStatus(OffLineDataStatus offLineDataStatus);
    void onGetBlePenInfo(BlePenInfo blePenInfo);
    void onExceptionEvent(Exception e);
    /**
     * The charging flag is passed separately from the BlePenBatteryInfo object rather than read
     * from it.
     */
    void onGetBlePenBattery(BlePenBatteryInfo blePenBatteryInfo,boolean charging);
    void onParameterGet(BlePenParameterInfo parameterInfo);
    void onBleOriginData(byte[] data, BLE_DATA_TYPE type);

}

package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.data.BLE_DATA_TYPE;

/**
 * Declares a listener that receives raw BLE bytes tagged with their BLE_DATA_TYPE.
 */
public interface OnGetBleOriginDataListener {
    void onGetBleOriginData(byte[] data, BLE_DATA_TYPE type);
}

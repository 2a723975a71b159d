/*
 * Declares a callback whose single method receives a BlePenBatteryInfo object.
 */
package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.BlePenBatteryInfo;

public interface OnBlePenBatteryStatusCallBack {
    void onBlePenBatteryStatus(BlePenBatteryInfo info);
}

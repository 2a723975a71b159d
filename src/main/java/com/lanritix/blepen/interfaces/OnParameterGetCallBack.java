package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.BlePenParameterInfo;

/**
 * Declares a callback whose single method receives a BlePenParameterInfo object.
 */
public interface OnParameterGetCallBack {
    void onParameterGet(BlePenParameterInfo blePenParameterInfo);
}

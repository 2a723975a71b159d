package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.BlePenInfo;

/**
 * Declares a callback whose single method receives a BlePenInfo object.
 */
public interface OnBlePenInfoCallBack {
    void onGetBlePenInfo(BlePenInfo blePenInfo);
}

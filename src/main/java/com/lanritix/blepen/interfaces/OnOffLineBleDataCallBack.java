package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.OffLineDataStatus;

/**
 * Declares a callback whose single method receives an OffLineDataStatus object.
 */
public interface OnOffLineBleDataCallBack {
    void onOffLineDataStatus(OffLineDataStatus offLineDataStatus);
}

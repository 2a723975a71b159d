package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.digitink.DigitInkInfo;

/**
 * Declares a listener receiving DigitInkInfo plus a flag marking batch delivery.
 */
public interface OnDigitInkListener {
    void onDigitInk(DigitInkInfo digitInkInfo,boolean isBatch);
}

package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.decode.XYInfo;

/**
 * Declares a listener whose single method receives one XYInfo instance.
 */
public interface OnOriginDotListener {
    void onOriginDot(XYInfo xyInfop);
}

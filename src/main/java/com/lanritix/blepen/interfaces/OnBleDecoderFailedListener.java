/*
 * Declares a listener whose single method receives one XYInfo instance.
 */
package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.decode.XYInfo;

public interface OnBleDecoderFailedListener {
    void onBleDecoderFailedListener(XYInfo xy);
}

package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.log.bean.SDKLog;

/**
 * Declares a listener whose single method receives each SDKLog object passed in.
 */
public interface OnSDKLogListener {
    void onSDKLog(SDKLog sdkLog);
}

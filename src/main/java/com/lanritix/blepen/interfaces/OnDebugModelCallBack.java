package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.data.DebugData;

/**
 * Declares a callback that receives an int operate code with a DebugData object.
 */
public interface OnDebugModelCallBack {
    void onDebugModelCallBack(int operate, DebugData debugData);
}

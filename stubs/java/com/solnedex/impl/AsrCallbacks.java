// Stand-in for the ASR SDK's AsrCallbacks (vendor SDK part, not available here): the result
// callback of the online recognition engine (RecognitionEngine2).
package com.solnedex.impl;

import com.solnedex.api.LsError;

public final class AsrCallbacks {
    private AsrCallbacks() {
    }

    public interface ResultListener {
        void onResult(String result, boolean isLast);

        void onError(LsError error);
    }
}

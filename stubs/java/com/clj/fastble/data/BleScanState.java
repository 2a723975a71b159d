// Stand-in for FastBle's BleScanState (com.clj.fastble, JitPack-only library, not served here).
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}

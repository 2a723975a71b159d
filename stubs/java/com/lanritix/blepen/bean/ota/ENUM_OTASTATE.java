// Stand-in for the HC pen SDK's ENUM_OTASTATE (vendor SDK part, not available here).
package com.lanritix.blepen.bean.ota;

public enum ENUM_OTASTATE {
    START,
    PAUSE,
    CANCEL
}

// Stand-in for the HC pen SDK's OptimizeLevelEnum (vendor SDK part, not available here).
package com.lanritix.blepen.bean.digitink;

public enum OptimizeLevelEnum {
    OPTIMIZE_MID_SPECIAL
}

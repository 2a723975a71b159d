// Stand-in for the HC pen SDK's LOG_LEVEL (vendor SDK part, not available here).
package com.lanritix.blepen.log.bean;

public enum LOG_LEVEL {
    INFO,
    WARN,
    ERROR
}

// Stand-in for the HC pen SDK's LOG_TAG (vendor SDK part, not available here).
package com.lanritix.blepen.log.bean;

public enum LOG_TAG {
    CONNECT,
    CONVERT,
    FILTERPAGE,
    RECEIVE,
    SEND
}

// Stand-in for the AF pen SDK's PenConstants (vendor SDK part, not available here).
package com.galvero.pen;

final class PenConstants {
    static final boolean SDK_ENABLED = true;
    /**
     * 笔端未上报容量时使用的默认离线记录容量。
     */
    static final long DEFAULT_FLASH_CAPACITY = 512L * 1024;

    static final String PEN_DOWN = "PEN_DOWN";
    static final String PEN_MOVE = "PEN_MOVE";
    static final String PEN_UP = "PEN_UP";

    static final String DATA_DOT = "DATA_DOT";
    static final String DATA_OFFLINE = "DATA_OFFLINE";
    static final String DATA_BATTERY = "DATA_BATTERY";

    static final String EVENT_CONNECTED = "EVENT_CONNECTED";
    static final String EVENT_DISCONNECTED = "EVENT_DISCONNECTED";
    static final String EVENT_ERROR = "EVENT_ERROR";

    static final String STATE_IDLE = "STATE_IDLE";
    static final String STATE_CONNECTING = "STATE_CONNECTING";
    static final String STATE_ESTABLISHED = "STATE_ESTABLISHED";

    private PenConstants() {
    }
}

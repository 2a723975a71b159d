// Stand-in for the NQ pen SDK's PenMsg bean (vendor SDK part, not available here).
package com.valtator.aipen.sdk.bean;

public class PenMsg {
    public int penMsgType;
    public String pen_mac_address;
}

// Stand-in for the AF pen SDK's IAFPenMsgListener (vendor SDK part, not available here).
package com.galvero.pen.penmsg;

public interface IAFPenMsgListener {
    void onReceiveMessage(PenMsg penMsg);
}

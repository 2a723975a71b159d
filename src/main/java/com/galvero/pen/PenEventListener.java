/*
 * Callbacks from the protocol handler back to the connection: write sends packets, the onCreate
 * methods deliver parsed dots, messages and offline batches, and getIsEstablished decides whether
 * replies feed setup hooks or become messages.
 */
package com.galvero.pen;

import com.galvero.pen.penmsg.PenMsg;
import com.galvero.structure.AFDot;

interface PenEventListener {
    boolean getAllowOffline();
    boolean getIsEstablished();
    String getMacAddress();
    boolean isReqUsedAmount();
    void onAuthorized();
    void onCreateDot(AFDot dot);
    void onCreateMsg(PenMsg msg);
    void onCreateOfflineData(PenMessage penMessage);
    void onEstablished();
    void onGetFWVer();
    void onGetOfflineDotsCnt();
    void onGetTotalSpace(int i);
    void unbind();
    void unbind(boolean will_disconnect);
    void write(PenPacket packet);
}

/*
 * Holds a registration reply, read only through getters; a reply missing eid or uid leaves them at
 * 0.
 */
package com.mitenia.sesame.composition.faceBusiness.data;

/**
 * 注册的回复：eid 0 为成功(2 为已被注册)，成功时带 uid 与 skey
 */
public class NetRLData {
    private int eid;
    private String emsg;
    private String skey;
    private int uid;

    public int getEid() {
        return eid;
    }

    public String getEmsg() {
        return emsg;
    }

    public String getSkey() {
        return skey;
    }

    public int getUid() {
        return uid;
    }
}

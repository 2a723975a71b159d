/*
 * Describes one packet of authorization codes: its position in a sequence, its type and the code
 * arrays it carries.
 */
package com.lanritix.blepen.bean.authorize;

import java.util.ArrayList;
import java.util.List;

/**
 * get authorize code info
 */
public class GetAuthorizeCodeInfo {

    // total packet
    private int totalSize;
    // current packet index
    private int index;
    // packet type
    private int packetType;
    private List<Integer[]> authroizeCodes;

    /**
     * Keeps the list reference it is given, so changes the caller makes show through the getter.
     */
    public GetAuthorizeCodeInfo(int totalSize, int index, int packetType, List<Integer[]> authroizeCodes) {
        this.totalSize = totalSize;
        this.index = index;
        this.packetType = packetType;
        this.authroizeCodes = authroizeCodes;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public List<Integer[]> getAuthroizeCodes() {
        // A null list is replaced by a new empty one and stored, so callers can add to the result
        // and later calls see the additions. Calling setAuthroizeCodes(null) brings this case
        // back.
        if (null == authroizeCodes) {
            authroizeCodes = new ArrayList<>();
        }
        return authroizeCodes;
    }

    public void setAuthroizeCodes(List<Integer[]> authroizeCodes) {
        this.authroizeCodes = authroizeCodes;
    }
}

// Stand-in for the HC pen SDK's OTAUpdateInfo (vendor SDK part, not available here): an OTA reply
// (result/state code and the index of the packet it refers to).
package com.lanritix.blepen.bean.ota;

public class OTAUpdateInfo {
    private final int result;
    private final int index;

    public OTAUpdateInfo(int result) {
        this(result, 0);
    }

    public OTAUpdateInfo(int result, int index) {
        this.result = result;
        this.index = index;
    }

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }
}

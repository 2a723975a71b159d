/*
 * Body of the ncourse-list object: a wav string and an ordered list of NetPartGuideData parts.
 */
package com.mitenia.sesame.composition.data.net;

import java.util.List;

public class NetNcourselistData {
    private String wav;
    /**
     * Null when the JSON has no parts key.
     */
    private List<NetPartGuideData> parts;

    public String getWav() {
        return wav;
    }

    public void setWav(String wav) {
        this.wav = wav;
    }

    public List<NetPartGuideData> getParts() {
        return parts;
    }

    public void setParts(List<NetPartGuideData> parts) {
        this.parts = parts;
    }
}

/*
 * Pairs a wav string with a list of NetPartGuideData parts. Both stay null until set.
 */
package com.mitenia.sesame.composition.writingPage.data;

import java.util.List;

public class NetNcourselistData {

    private String wav;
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

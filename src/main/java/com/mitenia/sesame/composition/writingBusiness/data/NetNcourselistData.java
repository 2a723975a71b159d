/*
 * Pairs a wav string with a list of NetPartGuideData parts, each carrying its own document parts
 * and label tables.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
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

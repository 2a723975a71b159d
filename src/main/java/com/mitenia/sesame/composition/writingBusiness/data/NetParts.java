/*
 * Holds a wav string, its wavTxt text and a list of PlanData parts. A static helper pulls the
 * "ncourse-list" entry out of raw JSON text.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class NetParts {

    private String wav;
    private List<PlanData> parts;
    private String wavTxt;

    public String getWavTxt() {
        return wavTxt;
    }

    public void setWavTxt(String wavTxt) {
        this.wavTxt = wavTxt;
    }

    public String getWav() {
        return wav;
    }

    public void setWav(String wav) {
        this.wav = wav;
    }

    public List<PlanData> getParts() {
        return parts;
    }

    public void setParts(List<PlanData> parts) {
        this.parts = parts;
    }

    /**
     * Returns the "ncourse-list" value as a string, with an object or array given back as its JSON
     * text. Returns null when the key is absent. Malformed input throws JSONException.
     */
    public static String getJson(String json) throws JSONException {
        JSONObject mJSONObject = new JSONObject(json);
        if (mJSONObject.has("ncourse-list"))return mJSONObject.optString("ncourse-list");
        return null;
    }

}

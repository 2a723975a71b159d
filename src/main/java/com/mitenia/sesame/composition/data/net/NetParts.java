/*
 * Holds a list of PlanData parts with wav and wavTxt strings. getJson pulls the raw ncourse-list
 * value out of a JSON text.
 */
package com.mitenia.sesame.composition.data.net;

import com.mitenia.sesame.composition.data.data.PlanData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetParts {
    private List<PlanData> parts;
    private String wav;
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
     * Parses content as a JSON object and returns the ncourse-list value as text, or null when the
     * key is absent. For example, {"ncourse-list":{"wav":"a"}} yields {"wav":"a"}. Malformed input
     * throws JSONException.
     */
    public static String getJson(String content) throws JSONException {
        JSONObject jsonObject=new JSONObject(content);
        String ncourseList=null;
        if (jsonObject.has("ncourse-list")){
            ncourseList=jsonObject.optString("ncourse-list");
        }
        return ncourseList;
    }
}

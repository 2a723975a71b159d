/*
 * Holds a wav string, a wavTxt string and a list of PlanData parts. A static helper pulls the
 * "ncourse-list" value out of a raw JSON reply.
 */
package com.mitenia.sesame.composition.writingPage.data;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetParts {
    /**
     * wav :
     * parts : [{"partID":"1","partName":"题目","partIntro":"你来想题目～","partStages":[{"stageID":1,"stageName":"点点想","stageBtn":"看看范文"},{"stageID":2,"stageName":"点点改","stageBtn":"跳过编辑"},{"stageID":3,"stageName":"点点完成","stageBtn":"进入详情"}],"default":false}]
     */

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
     * 获得批阅数据
     * @param result
     * @return
     * @throws JSONException
     */
    public static String getJson(String result) throws JSONException{
        // Throws JSONException if result is not a JSON object. For {"ncourse-list":[1,2]} it
        // returns the text [1,2], and for {} it returns null.
        JSONObject object = new JSONObject(result);
        // This has check is what makes a missing key return null, because optString alone would
        // give an empty string.
        if(object.has("ncourse-list")){
            return object.optString("ncourse-list");
        } else {
            return null;
        }
    }
}

/*
 * Holds the video part of a JSON response: three level strings plus a list of VideoData items.
 * parse reads the v-prefixed keys into subcate, sendvalue and levelDesc, then turns each element
 * of the videos array into a VideoData. parse does not fill wav, wavTxt, h5 or point; they change
 * only through their setters.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataWrap {
    private String wav;
    private String wavTxt;
    private String h5;

    private String subcate;
    private String sendvalue;
    private String levelDesc;
    private String point;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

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

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }



    /**
     * Stays null, not an empty list, when parse finds an empty videos array, so readers must
     * null-check it.
     */
    private List<VideoData> videoList;

    public List<VideoData> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoData> videoList) {
        this.videoList = videoList;
    }

    public String getSubcate() {
        return subcate;
    }

    public void setSubcate(String subcate) {
        this.subcate = subcate;
    }

    public String getSendvalue() {
        return sendvalue;
    }

    public void setSendvalue(String sendvalue) {
        this.sendvalue = sendvalue;
    }


    public static VideoDataWrap  parse(JSONObject jsonObject) throws JSONException {
        VideoDataWrap data = new VideoDataWrap();
        // The JSON keys carry a v prefix that the field names drop, and levelDesc is read from
        // vlevel.
        data.setSubcate(jsonObject.optString("vsubcate"));
        data.setSendvalue(jsonObject.optString("vsendvalue"));
        data.setLevelDesc(jsonObject.optString("vlevel"));
        // getJSONArray throws JSONException when videos is absent or not an array, so the whole
        // parse fails rather than returning a wrapper without videos.
        JSONArray videos = jsonObject.getJSONArray("videos");
        if(videos!=null&&videos.length()>0) {
            List<VideoData> videoDatas = new ArrayList<>();
            for (int i = 0; i < videos.length(); i++) {
                VideoData videoData = new VideoData();
                // Each element is expected to be an object. Its absent levelVideo keys become
                // empty strings in the resulting VideoData.
                JSONObject dataJson = videos.optJSONObject(i);
                videoData.setPic(dataJson.optString("levelVideoPic"));
                videoData.setDes(dataJson.optString("levelVideoDesc"));
                videoData.setName(dataJson.optString("levelVideoName"));
                videoData.setTitle(dataJson.optString("levelVideoTitle"));
                videoData.setUrl(dataJson.optString("levelVideoUrl"));
                videoDatas.add(videoData);
            }
            data.setVideoList(videoDatas);
        }
        return data;
    }
}

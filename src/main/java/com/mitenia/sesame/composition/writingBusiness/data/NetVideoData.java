/*
 * Plain mutable holder for one level's data; each setter stores its value as given, without checks
 * or copies, and the matching getter returns it.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import java.util.List;

/**
 * Level description together with its videos and a narration audio reference and its text.
 */
public class NetVideoData {
    private String levelDesc;
    /**
     * The caller's list reference is kept as is, so later changes to that list show through
     * getVideos; it stays null until set.
     */
    private List<NetTeachVideoData> videos;
    private String wav;
    /**
     * Set separately from wav, with nothing tying the two together.
     */
    private String wavTxt;

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public List<NetTeachVideoData> getVideos() {
        return videos;
    }

    public void setVideos(List<NetTeachVideoData> videos) {
        this.videos = videos;
    }

    public String getWav() {
        return wav;
    }

    public void setWav(String wav) {
        this.wav = wav;
    }

    public String getWavTxt() {
        return wavTxt;
    }

    public void setWavTxt(String wavTxt) {
        this.wavTxt = wavTxt;
    }
}

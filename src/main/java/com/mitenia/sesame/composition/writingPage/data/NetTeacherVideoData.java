/*
 * Holds only a video address and a video name, the same two fields and accessors that
 * NetTeachVideoData also has.
 */
package com.mitenia.sesame.composition.writingPage.data;

public class NetTeacherVideoData {
    private String levelVideoUrl;

    public String getLevelVideoUrl() {
        return levelVideoUrl;
    }

    public void setLevelVideoUrl(String levelVideoUrl) {
        this.levelVideoUrl = levelVideoUrl;
    }

    private String levelVideoName;

    public String getLevelVideoName() {
        return levelVideoName;
    }

    public void setLevelVideoName(String levelVideoName) {
        this.levelVideoName = levelVideoName;
    }
}

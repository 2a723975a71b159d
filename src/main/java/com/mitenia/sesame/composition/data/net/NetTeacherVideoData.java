/*
 * Minimal video record with just a name and a URL; NetTeachVideoData holds the same two fields
 * plus a title, a description and a picture.
 */
package com.mitenia.sesame.composition.data.net;

public class NetTeacherVideoData {
    private String levelVideoName;
    private String levelVideoUrl;

    public String getLevelVideoUrl() {
        return levelVideoUrl;
    }

    public void setLevelVideoUrl(String levelVideoUrl) {
        this.levelVideoUrl = levelVideoUrl;
    }

    public String getLevelVideoName() {
        return levelVideoName;
    }

    public void setLevelVideoName(String levelVideoName) {
        this.levelVideoName = levelVideoName;
    }
}

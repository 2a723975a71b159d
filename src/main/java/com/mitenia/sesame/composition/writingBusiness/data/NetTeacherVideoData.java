/*
 * Holds a video's name and URL, both null until set. The field names match those in
 * NetTeachVideoData, which adds a title, a description and a picture.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

@Keep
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

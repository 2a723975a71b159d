/*
 * Holds one teaching video entry: name, title, description, picture and video URL strings, each
 * with a plain getter and setter and each null until set. NetTeacherVideoData has only the name
 * and URL fields of these, under the same names.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

@Keep
public class NetTeachVideoData {  // 教学视频

    private String levelVideoName;
    private String levelVideoTitle;
    private String levelVideoDesc;
    private String levelVideoPic;
    /**
     * Kept as a plain string; no URL format is checked here.
     */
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

    public String getLevelVideoTitle() {
        return levelVideoTitle;
    }

    public void setLevelVideoTitle(String levelVideoTitle) {
        this.levelVideoTitle = levelVideoTitle;
    }

    public String getLevelVideoDesc() {
        return levelVideoDesc;
    }

    public void setLevelVideoDesc(String levelVideoDesc) {
        this.levelVideoDesc = levelVideoDesc;
    }

    public String getLevelVideoPic() {
        return levelVideoPic;
    }

    public void setLevelVideoPic(String levelVideoPic) {
        this.levelVideoPic = levelVideoPic;
    }

}

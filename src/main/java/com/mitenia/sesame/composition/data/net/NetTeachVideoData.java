/*
 * Teaching video details: name, URL, title, description and picture strings, each with a plain
 * getter and setter and no validation. It repeats the name and URL fields of NetTeacherVideoData
 * and adds the other three, so JSON carrying only a name and URL fits either class.
 */
package com.mitenia.sesame.composition.data.net;

public class NetTeachVideoData {
    private String levelVideoName;
    private String levelVideoUrl;
    private String levelVideoTitle;
    private String levelVideoDesc;
    private String levelVideoPic;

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

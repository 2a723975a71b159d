/*
 * Holds one teaching video: an address, a name, a title, a description and a picture.
 * VideosAdapter shows the title and description, but it picks row images by position rather than
 * from levelVideoPic.
 */
package com.mitenia.sesame.composition.writingPage.data;

public class NetTeachVideoData {

    /**
     * {
     * "levelVideoName": "string",
     * "levelVideoTitle": "string",
     * "levelVideoDesc": "string",
     * "levelVideoPic": "string"
     */

    private String levelVideoUrl;

    public String getLevelVideoUrl() {
        return levelVideoUrl;
    }

    public void setLevelVideoUrl(String levelVideoUrl) {
        this.levelVideoUrl = levelVideoUrl;
    }

    /**
     * levelVideoUrl and levelVideoName are not in the sample. NetTeacherVideoData is made of the
     * same two fields with the same accessors.
     */
    private String levelVideoName;

    public String getLevelVideoName() {
        return levelVideoName;
    }

    public void setLevelVideoName(String levelVideoName) {
        this.levelVideoName = levelVideoName;
    }

    private String levelVideoTitle;
    /**
     * VideosAdapter appends "..." to this text unless it is non-empty and shorter than 32
     * characters.
     */
    private String levelVideoDesc;
    private String levelVideoPic;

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

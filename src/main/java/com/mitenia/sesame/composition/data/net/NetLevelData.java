/*
 * Network description of a level: an id, a name, an intro, a picture URL, a description, and the
 * ints free, unlock and tid. The first seven fields are package-private while levelDesc is
 * private, so other classes in this package can read those seven without the getters.
 */
package com.mitenia.sesame.composition.data.net;

public class NetLevelData {
    String levelID;
    String levelName;
    String levelIntro;
    String levelPicUrl;
    /**
     * free and unlock are ints rather than booleans, so their meaning depends on the number the
     * server sends; unset, both are 0.
     */
    int free;
    int unlock;
    int tid;

    private String levelDesc;

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getLevelID() {
        return levelID;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelIntro() {
        return levelIntro;
    }

    public void setLevelIntro(String levelIntro) {
        this.levelIntro = levelIntro;
    }

    public String getLevelPicUrl() {
        return levelPicUrl;
    }

    public void setLevelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }
}

/*
 * Holds one level entry: a numeric tid, an ID, a name, an intro and a description, a picture
 * address and two int flags, free and unlock. Every field has a getter and a setter. Only
 * levelDesc is private, and the other fields are package-private, so classes in this package can
 * also read them directly.
 */
package com.mitenia.sesame.composition.writingPage.data;

public class NetLevelData {

    /**
     * tid": 4,
     * "levelID": "str",
     * "levelName": "str",
     * "levelDesc": "str",
     * "levelPicUrl": "str",
     * "free": 1,
     * "unlock": 1
     */

    int tid;
    String levelID;
    String levelName;
    /**
     * levelIntro is absent from the sample while levelDesc is present. They are separate fields,
     * so setting one leaves the other unchanged.
     */
    String levelIntro;
    private String levelDesc;
    String levelPicUrl;
    /**
     * free and unlock are ints rather than booleans, and the sample shows both as 1, so any check
     * on them must compare numbers.
     */
    int free;
    int unlock;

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

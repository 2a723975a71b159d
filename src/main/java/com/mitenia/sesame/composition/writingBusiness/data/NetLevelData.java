/*
 * Describes one level: a numeric tid, an id, a name, an intro, a description, a picture URL, free
 * and unlock ints, a resid, and a minimum and maximum character count. Only resid is public. The
 * other fields are package-private or private, with matching accessors.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

@Keep
public class NetLevelData {

    int tid;
    /**
     * The two character bounds are stored independently and are not checked against each other
     * here.
     */
    int levelMinChars;
    int levelMaxChars;
    String levelID;
    String levelName;
    String levelIntro;
    String levelPicUrl;
    int free;
    int unlock;
    /**
     * Public field with no accessors, unlike the rest, so it is read and written directly.
     */
    public int resid;

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    /**
     * Private and declared after its accessors; the declaration position has no effect on Java.
     */
    private String levelDesc;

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

    public int getLevelMinChars() {
        return levelMinChars;
    }

    public void setLevelMinChars(int levelMinChars) {
        this.levelMinChars = levelMinChars;
    }

    public int getLevelMaxChars() {
        return levelMaxChars;
    }

    public void setLevelMaxChars(int levelMaxChars) {
        this.levelMaxChars = levelMaxChars;
    }
}

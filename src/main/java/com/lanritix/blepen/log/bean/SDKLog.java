/*
 * Holds one log entry as a plain mutable value made of its LOG_TAG, LOG_LEVEL, title, content,
 * time and an isTitleHead flag. The single constructor sets every field at once, and each field
 * then has its own getter and setter, with no validation or null checks anywhere.
 */
package com.lanritix.blepen.log.bean;

public class SDKLog {

    private LOG_LEVEL level;
    private LOG_TAG tag;
    private String title;
    private String content;
    /**
     * The true default never survives construction, because the only constructor always overwrites
     * it with the caller's value.
     */
    private boolean isTitleHead = true;
    /**
     * Stored exactly as the caller passes it; no unit or clock source is imposed here.
     */
    private long time;

    public SDKLog(LOG_TAG tag, LOG_LEVEL level, String title, String content, long time, boolean isTitleHead) {
        this.tag = tag;
        this.level = level;
        this.title = title;
        this.content = content;
        this.time = time;
        this.isTitleHead = isTitleHead;
    }

    public LOG_LEVEL getLevel() {
        return level;
    }

    public void setLevel(LOG_LEVEL level) {
        this.level = level;
    }

    public LOG_TAG getTag() {
        return tag;
    }

    public void setTag(LOG_TAG tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTitleHead() {
        return isTitleHead;
    }

    public void setTitleHead(boolean titleHead) {
        isTitleHead = titleHead;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * A plain holder for one teaching video, built through setters.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

/**
 * 教学视频：图片名 pic、简介 des、名称 name、标题 title、播放地址 url、时长 during
 */
public class VideoData {
    private String pic;
    private String des;
    private String name;
    private String title;
    private String url;
    /**
     * The duration is held as a String, not as a number.
     */
    private String during;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * name has a setter but no getter, so it is never read back through this class.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }
}

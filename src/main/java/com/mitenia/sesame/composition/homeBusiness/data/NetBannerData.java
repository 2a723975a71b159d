/*
 * Holds the data for one home-page banner, read only through getters. Fields missing from the
 * reply stay null or 0, including width and height.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

/**
 * 首页横幅：图片 picurl 及其宽高；action 为 "app" 时 path 是应用内页面名，为 "url" 时 path 是网页地址
 */
public class NetBannerData {
    private String name;
    private String picurl;
    private int width;
    private int height;
    private String action;
    private String path;

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAction() {
        return action;
    }

    public String getPath() {
        return path;
    }
}

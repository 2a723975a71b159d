/*
 * Holds two global settings read from worker threads: the Application used for download broadcasts
 * and a base URL for relative paths. Both are volatile so that values set on one thread are seen
 * on others.
 */
package com.sup.itg.netlib.okhttpLib;

import android.app.Application;

import okhttp3.HttpUrl;

/**
 * 全局设置：Application（发送下载完成广播用）和基础地址（相对地址按它解析）
 */
public class ItgSet {
    private volatile Application mApp;
    private volatile HttpUrl mBaseUrl;

    public ItgSet app(Application app) {
        mApp = app;
        return this;
    }

    public ItgSet url(String url) {
        // An unparsable base URL is stored as null, after which relative URLs fail to resolve.
        mBaseUrl = url == null ? null : HttpUrl.parse(url);
        return this;
    }

    Application getApp() {
        return mApp;
    }

    /**
     * 绝对地址直接解析，否则按基础地址解析；无效返回 null
     */
    HttpUrl resolve(String url) {
        if (url == null) return null;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null && mBaseUrl != null) httpUrl = mBaseUrl.resolve(url);
        return httpUrl;
    }
}

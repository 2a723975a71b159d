package com.sup.itg.netlib.okhttpLib.interfaces;

import android.os.Handler;

import java.io.File;

import okhttp3.Callback;

/**
 * 请求构造，方法可任意顺序调用。
 * GET/DELETE 的参数拼到 url 的查询串（与已有查询合并）；POST/PUT 的参数为表单字段，
 * 有 addFile 时为 multipart 表单，有 addContent 时正文为该内容、参数拼到查询串。
 */
public interface Builder {
    Builder url(String url);

    Builder addParam(String name, String value);

    /**
     * With content set, the parameters go to the query string instead of form fields; mediaType is
     * the content's type, such as "application/json".
     */
    Builder addContent(String content, String mediaType);

    Builder addFile(String name, File file);

    /**
     * 结果在主线程回调
     */
    void send(ItgCallback callback);

    /**
     * 原始 OkHttp 回调，在 OkHttp 的线程回调，由调用者读取 response.body()
     */
    void send(Callback callback);

    /**
     * 成功发 okWhat，obj 为应答正文（无内容为 null）；失败发 failWhat，obj 为失败原因
     */
    void send(Handler handler, int okWhat, int failWhat);
}

package com.sup.itg.netlib.okhttpLib.interfaces;

/**
 * 请求结果回调，在主线程回调。
 * onResponse: 服务器有应答（2xx，或带内容的其它状态码），result 为应答正文，code 为 HTTP 状态码；
 * onFailure: 网络错误或无内容的错误应答，reason 为原因。
 */
public interface ItgCallback {
    /**
     * code may be outside 2xx when the error response carries content; an error response without
     * content goes to onFailure instead.
     */
    void onResponse(String result, int code);

    void onFailure(String reason);
}

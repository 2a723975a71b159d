/*
 * Process-wide entry point to the network layer. It holds one shared OkHttpClient, a main-thread
 * Handler, the global settings, the download manager and the progress listener registry, and it
 * hands out a new request builder for each call. ItgRequest and ItgDownload reach these shared
 * objects through itg(), so every request uses the same client and timeouts.
 */
package com.sup.itg.netlib;

import android.os.Handler;
import android.os.Looper;

import com.sup.itg.netlib.okhttpLib.CallbackMgr;
import com.sup.itg.netlib.okhttpLib.ItgDownload;
import com.sup.itg.netlib.okhttpLib.ItgRequest;
import com.sup.itg.netlib.okhttpLib.ItgSet;
import com.sup.itg.netlib.okhttpLib.interfaces.Builder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口（单例），基于 OkHttp。
 * builder(type): 1 GET, 2 POST, 3 DELETE, 4 PUT
 */
public class ItgNetSend {
    /**
     * Request types passed to builder(). ItgRequest sends any value other than POST, PUT or DELETE
     * as GET.
     */
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int DELETE = 3;
    public static final int PUT = 4;

    /**
     * Marked volatile so that the double-checked locking in itg() never publishes a partly
     * constructed instance.
     */
    private static volatile ItgNetSend sInstance;

    private final OkHttpClient mClient;
    private final Handler mMainHandler;
    private final ItgSet mItgSet = new ItgSet();
    private final CallbackMgr mCallbackMgr = new CallbackMgr();
    private final ItgDownload mItgDownload = new ItgDownload();

    private ItgNetSend() {
        // 使用默认的代理选择（系统属性 http.proxyHost/http.proxyPort 生效）
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // 系统属性 itg.plainHttp=true：https 请求也以明文 http 发出（本机代理无 TLS 时）
        if (Boolean.getBoolean("itg.plainHttp")) {
            // Rewrites only the scheme of each request URL to http; host and path are left as they
            // are.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme("http").build()).build()));
        }
        mClient = builder.build();
        // Posts callbacks and progress events onto the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each building a client.
     */
    public static ItgNetSend itg() {
        if (sInstance == null) {
            synchronized (ItgNetSend.class) {
                if (sInstance == null) sInstance = new ItgNetSend();
            }
        }
        return sInstance;
    }

    /**
     * Each call returns a fresh ItgRequest, so builder state is never shared between requests.
     */
    public Builder builder(int type) {
        return new ItgRequest(type);
    }

    public ItgSet itgSet() {
        return mItgSet;
    }

    public ItgDownload itgDownlad() {
        return mItgDownload;
    }

    public CallbackMgr callbackMgr() {
        return mCallbackMgr;
    }

    public OkHttpClient client() {
        return mClient;
    }

    public Handler mainHandler() {
        return mMainHandler;
    }
}

/*
 * Builds an OkHttp request from a URL, parameters, a raw body or files, and sends it
 * asynchronously. The result comes back as an ItgCallback, a raw OkHttp Callback or a Handler
 * message. build resolves the URL through ItgSet and chooses the body from the type and what was
 * added, and enqueue turns build errors into an immediate onFailure. ItgCallback results are
 * posted to the main thread, where sMainDispatchDepth counts running callbacks so that a request
 * sent inside one is answered on the network thread.
 */
package com.sup.itg.netlib.okhttpLib;

import android.os.Handler;
import android.os.Looper;

import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.Builder;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一次请求，见 {@link Builder}
 */
public class ItgRequest implements Builder {
    /** 主线程正在执行 ItgCallback 的层数（只在主线程读写） */
    private static int sMainDispatchDepth = 0;

    private final int mType;
    private String mUrl;
    /**
     * Name/value pairs kept in insertion order. Duplicates are kept, and a null value becomes an
     * empty string.
     */
    private final List<String[]> mParams = new ArrayList<>();
    /**
     * Keyed by form field name; adding the same name again replaces the earlier file.
     */
    private final Map<String, File> mFiles = new LinkedHashMap<>();
    /**
     * A non-null value selects a raw body unless files were added.
     */
    private String mContent;
    private String mContentType;

    public ItgRequest(int type) {
        mType = type;
    }

    @Override
    public Builder url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public Builder addParam(String name, String value) {
        if (name != null) mParams.add(new String[]{name, value == null ? "" : value});
        return this;
    }

    @Override
    public Builder addContent(String content, String mediaType) {
        // A null content still selects a raw body, which is sent empty.
        mContent = content == null ? "" : content;
        mContentType = mediaType;
        return this;
    }

    @Override
    public Builder addFile(String name, File file) {
        if (name != null && file != null) mFiles.put(name, file);
        return this;
    }

    @Override
    public void send(final ItgCallback callback) {
        // 在主线程的回调里再发请求并等待结果时（如 DictationWriteActivity.parseWordByServer），
        // 若仍回到主线程会互相等待，这种嵌套请求直接在网络线程回调。
        final boolean direct = Looper.myLooper() == Looper.getMainLooper() && sMainDispatchDepth > 0;
        enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, direct, null, 0, reason(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = bodyString(response);
                } catch (IOException e) {
                    deliver(callback, direct, null, 0, reason(e));
                    return;
                }
                int code = response.code();
                // A failed status that still carries a body goes to onResponse with its code, so
                // callers must check the code. Only an empty error response becomes onFailure.
                if (response.isSuccessful() || body.length() > 0) {
                    deliver(callback, direct, body, code, null);
                } else {
                    deliver(callback, direct, null, 0, "HTTP " + code);
                }
            }
        });
    }

    @Override
    public void send(Callback callback) {
        enqueue(callback);
    }

    @Override
    public void send(final Handler handler, final int okWhat, final int failWhat) {
        enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Messages are sent from the network thread with the reason string as obj; the
                // Handler's looper decides where they run.
                handler.obtainMessage(failWhat, reason(e)).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = bodyString(response);
                    // Unlike the ItgCallback path, any non-2xx status goes to failWhat even when
                    // it has a body, and an empty success body arrives as a null obj.
                    if (!response.isSuccessful()) {
                        handler.obtainMessage(failWhat, "HTTP " + response.code()).sendToTarget();
                        return;
                    }
                    handler.obtainMessage(okWhat, body.length() > 0 ? body : null).sendToTarget();
                } catch (IOException e) {
                    handler.obtainMessage(failWhat, reason(e)).sendToTarget();
                }
            }
        });
    }

    private void enqueue(Callback callback) {
        Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            ItgLog.e("bad request " + mUrl + " " + e);
            // Build errors reach the callback synchronously on the caller's thread with a null
            // Call. An ItgCallback then receives them through deliver like any other failure.
            if (callback != null) callback.onFailure(null, new IOException(reason(e), e));
            return;
        }
        ItgLog.d(request.method() + " " + request.url());
        Call call = ItgNetSend.itg().client().newCall(request);
        // The placeholder callback closes each response so its connection is released.
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            };
        }
        call.enqueue(callback);
    }

    private Request build() {
        HttpUrl httpUrl = ItgNetSend.itg().itgSet().resolve(mUrl);
        if (httpUrl == null) throw new IllegalArgumentException("invalid url: " + mUrl);
        boolean bodyMethod = mType == ItgNetSend.POST || mType == ItgNetSend.PUT;
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        RequestBody body = null;
        // Parameters go into the query string for GET and DELETE. They also go there for POST or
        // PUT with a raw content body, since that body cannot hold them.
        if (!bodyMethod || (mContent != null && mFiles.isEmpty())) {
            for (String[] p : mParams) urlBuilder.addQueryParameter(p[0], p[1]);
        }
        // Raw content is used when set and no files were added. POST or PUT with files gets a
        // multipart body of parameters and files, and any other POST or PUT gets a form of the
        // parameters. For GET and DELETE, files are ignored.
        if (mContent != null && mFiles.isEmpty()) {
            MediaType type = mContentType == null ? null : MediaType.parse(mContentType);
            body = RequestBody.create(type, mContent);
        } else if (bodyMethod && !mFiles.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : mParams) multipart.addFormDataPart(p[0], p[1]);
            for (Map.Entry<String, File> f : mFiles.entrySet()) {
                File file = f.getValue();
                // The MIME type is guessed from the file extension and falls back to
                // application/octet-stream.
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(f.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file));
            }
            body = multipart.build();
        } else if (bodyMethod) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : mParams) form.add(p[0], p[1]);
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        switch (mType) {
            case ItgNetSend.POST:
                builder.post(body);
                break;
            case ItgNetSend.PUT:
                builder.put(body);
                break;
            case ItgNetSend.DELETE:
                // DELETE carries a body only when raw content was given.
                if (body != null) builder.delete(body);
                else builder.delete();
                break;
            // Any type other than POST, PUT and DELETE is sent as GET, which sends no body.
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    /**
     * Reads the whole body as a string and closes the response even when reading fails; a missing
     * body counts as empty.
     */
    private static String bodyString(Response response) throws IOException {
        ResponseBody body = response.body();
        try {
            return body == null ? "" : body.string();
        } finally {
            response.close();
        }
    }

    private static String reason(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static void deliver(final ItgCallback callback, boolean direct,
                                final String body, final int code, final String failReason) {
        // A null ItgCallback drops the result, although the response has already been read and
        // closed.
        if (callback == null) return;
        if (direct) {
            call(callback, body, code, failReason);
            return;
        }
        ItgNetSend.itg().mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The depth is raised around the callback so that a send() made inside it detects
                // nesting on the main thread. finally keeps the count right if the callback
                // throws.
                sMainDispatchDepth++;
                try {
                    call(callback, body, code, failReason);
                } finally {
                    sMainDispatchDepth--;
                }
            }
        });
    }

    private static void call(ItgCallback callback, String body, int code, String failReason) {
        // A null failReason means success, so every failure path must pass a non-null reason.
        if (failReason == null) callback.onResponse(body, code);
        else callback.onFailure(failReason);
    }
}

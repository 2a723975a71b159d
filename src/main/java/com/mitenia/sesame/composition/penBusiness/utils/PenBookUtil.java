/*
 * Builds a short preview of a word list, and posts a record to a server, reporting the returned id
 * or a failure through a Handler.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PenBookUtil {
    public static final int MAX_COUNT_PER_RECORD = 5;
    /**
     * Joins at most MAX_COUNT_PER_RECORD words with the full-width comma "，" and then drops the
     * trailing one. ["cat", "dog"] gives "cat，dog", six words keep only the first five, and an
     * empty list gives "". A null list throws NullPointerException, and a null word appears as
     * "null".
     */
    public static String getWordsBrief(List<String> words) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String word : words) {
            if (count >= MAX_COUNT_PER_RECORD) {
                break;
            }
            sb.append(word).append("，");
            ++count;
        }
        if (sb.length() > 0) {
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        return sb.toString();
    }

    /**
     * Posts "content=" followed by the URL-encoded request as text/plain on OkHttp's background
     * thread and returns at once. A reply with an int "pbid" sends finishMsg with that id as arg1.
     * A network failure, or a body that is not JSON or lacks the id, sends fialMsg. The HTTP
     * status is not checked. If encoding throws, nothing is posted and no message arrives.
     */
    public static void createPbRecord(String url, String name, String request, Handler handler, int finishMsg, int fialMsg) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.get("text/plain"), "content=" + URLEncoder.encode(request, "utf-8"));
            final Request request1 = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            final Call call = okHttpClient.newCall(request1);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    handler.obtainMessage(fialMsg).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        int id = jsonObject.getInt("pbid");
                        handler.obtainMessage(finishMsg, id, 0).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.obtainMessage(fialMsg).sendToTarget();
                    }

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}

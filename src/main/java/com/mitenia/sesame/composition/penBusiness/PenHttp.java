/*
 * Static helpers that send pen handwriting and word lookups to remote services: pen verification,
 * stroke recognition, dictionary cards, speech, translation, notebook items and character
 * evaluation. Most calls go through ItgNetSend and report to an ItgCallback. Page recognition and
 * notebook queries build OkHttp requests directly and report to an okhttp3 Callback. Several
 * requests attach the uid and skey read from Pref. translateWordGroup sends one translation
 * request per word that has no explanation, waits on a CountDownLatch, and then posts the whole
 * list to a Handler.
 */
package com.mitenia.sesame.composition.penBusiness;

import android.os.Handler;
import android.text.TextUtils;

import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.data.CachePath;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.Page;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PenHttp {
    public static final String ENCARD_QUERY_URL = "http://robot.pen-service.example:8031/english/exist";
    public static final String HANDWRITING_RECOGNIZE_EN_URL = "http://app.writing-site.example/zuowen/hwen";
    public static final String HANDWRITING_RECOGNIZE_URL = "https://app.writing-site.example/zuowen/handwriting";
    public static final String HANDWRITING_RECOGNIZE_WORD_URL = "http://app.writing-site.example/zuowen/hwxieju";
    public static final String HWR_CHAR_URL = "http://www.writing-site.example/h5/hanyu_sp/all.html?entityname=";
    public static final String PENBOOK_URL = "http://app.writing-site.example/zuowen2/penbook";
    public static final String PEN_VERIFY_URL = "http://app.writing-site.example/zuowen/aipen";
    public static final String TTS_QUERY_URL = "http://tts.pen-service.example:9700/tts/get";
    public static final String TRANSLATION_QUERY_URL = "http://robot.pen-service.example:8031/english/search";
    public static final String ENCARD_DISPLAY_URL = "http://www.writing-site.example/h5/yingyu_sp/";
    public static final String CNCARD_QUERY_URL = "http://robot.pen-service.example:8031/hanyu/search";
    public static final String CNCARD_DISPLAY_URL = "http://www.writing-site.example/h5/hanyu_sp/";
    /**
     * Divisor that turns dot coordinates into the millimetre values sent to the English
     * recognizer, for example X = 237 becomes 237 / 23.7 = 10.0.
     */
    public static final float AFDOT_TO_MM = 23.7F;

    /**
     * Sends a GET with the stored skey and uid plus the pen's imei, and passes the server's answer
     * to the callback.
     */
    public static void verifyPen(String imei, ItgCallback callback) {
        ItgNetSend.itg().builder(ItgNetSend.GET).url(PEN_VERIFY_URL)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("imei", imei)
                .send(callback);
    }

    @Deprecated
    public static void pointTransferWord(String word, String points, ItgCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The word key is left out when the word is null or empty, while points is always sent
            // exactly as given.
            if (!TextUtils.isEmpty(word)) {
                jsonObject.put("word", word);
            }
            jsonObject.put("points", points);
            ItgNetSend.itg().builder(ItgNetSend.POST).url(HANDWRITING_RECOGNIZE_WORD_URL)
                    .addContent(jsonObject.toString(), "application/json")
                    .send(callback);
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the callback is never called.
            e.printStackTrace();
        }
    }

    public static void exercisePointTransferWord(int bookNo, List<CachePath> strokes, String word,
                                                 String language, ItgCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the exact string "chinese" takes this branch. Any other value, including null,
            // builds the English stroke payload.
            if ("chinese".equals(language)) {
                // Dots from every stroke are flattened into one string of "X,Y,type" groups joined
                // by '|', so (1,2,0) and (3,4,1) become "1,2,0|3,4,1".
                StringBuilder pointBuilder = new StringBuilder();
                if (strokes.size() > 0) {
                    for (CachePath stroke : strokes) {
                        for (DotData dot : stroke.dots) {
                            pointBuilder.append(dot.X).append(",").append(dot.Y).append(",").append(dot.type).append("|");
                        }
                    }
                    // Drops the trailing '|'. The length check covers strokes whose dot lists are
                    // all empty.
                    if (pointBuilder.length() > 0) {
                        pointBuilder.deleteCharAt(pointBuilder.length() - 1);
                    }
                }

                // A bookNo of zero or below leaves book_no out of the request.
                if (bookNo > 0) {
                    jsonObject.put("book_no", bookNo);
                }
                jsonObject.put("points", pointBuilder.toString());
                if (!TextUtils.isEmpty(word)) {
                    jsonObject.put("word", word);
                }
                ItgNetSend.itg().builder(ItgNetSend.POST).url(HANDWRITING_RECOGNIZE_WORD_URL)
                        .addContent(jsonObject.toString(), "application/json")
                        .send(callback);
            } else {
                // The English recognizer gets coordinates in millimetres, tagged en-US both at the
                // top level and on each stroke.
                jsonObject.put("unit", "mm");
                jsonObject.put("language", "en-US");
                if (!TextUtils.isEmpty(word)) {
                    jsonObject.put("word", word);
                }
                JSONArray strokesParam = new JSONArray();
                for (int i = 0; i < strokes.size(); i++) {
                    CachePath stroke = strokes.get(i);
                    JSONObject strokeParam = new JSONObject();
                    // The stroke id is its position in the list, starting at 0.
                    strokeParam.put("id", i);
                    strokeParam.put("language", "en-US");
                    StringBuilder strokeBuilder = new StringBuilder();
                    JSONArray points = new JSONArray();
                    for (DotData dot : stroke.dots) {
                        JSONObject point = new JSONObject();
                        // Float division, so X = 474 is sent as 20.0.
                        point.put("x", dot.X / AFDOT_TO_MM);
                        point.put("y", dot.Y / AFDOT_TO_MM);
                        points.put(point);
                    }
                    strokeParam.put("points", points);
                    strokesParam.put(strokeParam);
                }
                jsonObject.put("strokes", strokesParam);

                ItgNetSend.itg().builder(ItgNetSend.POST).url(HANDWRITING_RECOGNIZE_EN_URL)
                        .addContent(jsonObject.toString(), "application/json")
                        .send(callback);
            }
        } catch (JSONException e) {
            // A JSON error stops the request before sending, so the callback gets no result.
            e.printStackTrace();
        }
    }

    /**
     * Chinese lookups send the word as entityname to the Chinese card service; any other language
     * sends it as word to the English service. Both send the uid as tid.
     */
    public static void searchWords(String word, String language, ItgCallback callback) {
        if ("chinese".equals(language)) {
            ItgNetSend.itg().builder(ItgNetSend.GET).url(CNCARD_QUERY_URL)
                    .addParam("tid", String.valueOf(Pref.getUid()))
                    .addParam("entityname", word)
                    .send(callback);
        } else {
            ItgNetSend.itg().builder(ItgNetSend.GET).url(ENCARD_QUERY_URL)
                    .addParam("tid", String.valueOf(Pref.getUid()))
                    .addParam("word", word)
                    .send(callback);
        }
    }

    /**
     * Asks the speech service for audio of the word with fixed voice parameters, and the same
     * request is built whatever the language.
     */
    public static void searchSound(String word, String language, ItgCallback callback) {
        ItgNetSend.itg().builder(ItgNetSend.GET).url(TTS_QUERY_URL)
                .addParam("nt", word)
                .addParam("yinse", "tingxie")
                .addParam("fp", "1")
                .send(callback);
    }

    /**
     * Asks the translation service for the simple display form of the word, tagged with the
     * current uid.
     */
    public static void searchTranslation(String word, ItgCallback callback) {
        ItgNetSend.itg().builder(ItgNetSend.GET).url(TRANSLATION_QUERY_URL)
                .addParam("disp", "simple")
                .addParam("tid", "" + Pref.getUid())
                .addParam("word", word)
                .send(callback);
    }

    /**
     * Returns true only when a multipart request with at least one page was queued. It returns
     * false when no page has a valid stroke or JSON building fails. Each call builds its own
     * client with 45-second timeouts.
     */
    public static boolean handWritingRecognize(List<Page> pageList, Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        try {
            // Parts are numbered only for pages with valid strokes, so they stay consecutive. With
            // pages A valid, B empty and C valid, the parts are page1 and page2, and i ends at 3.
            int i = 1;
            for (Page page : pageList) {
                if (page.pathBuilder.hasValidStroke()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("page", page.page);
                    jsonObject.put("points", page.pathBuilder.getDotsCollection());
                    builder.addFormDataPart("page" + i, i + ".json", RequestBody.create(null, jsonObject.toString()));
                    i++;
                }
            }
            // i above 1 means at least one part was added. An empty multipart body is never sent.
            if (i > 1) {
                Request request = new Request.Builder()
                        .addHeader("Connection", "close")
                        .url(String.format("%s?uid=%s&skey=%s", HANDWRITING_RECOGNIZE_URL, Pref.getUid(), Pref.getSkey()))
                        .post(builder.build()).build();
                client.newCall(request).enqueue(callback);
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void queryNoteItem(String bookNo, int pageNo, Callback callback) {
        // The bookNo string is sent as the type parameter and pageNo as pages, with uid and skey
        // taken from Pref.
        String url = String.format("%s?uid=%s&skey=%s&type=%s&pages=%d", PENBOOK_URL, Pref.getUid(), Pref.getSkey(), bookNo, pageNo);
        new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    /**
     * Fills in explain and tts for words that lack an explanation, then posts the same list to the
     * handler as a message with the given what code.
     */
    public static void translateWordGroup(List<PenWordData> wordGroup, int what, Handler handler) {
        // The latch counts one per list entry. Each entry counts down exactly once: on failure, in
        // the finally after parsing, or at once when it already has an explanation. An empty list
        // gives a zero count, so the message is posted right away.
        final CountDownLatch cdl = new CountDownLatch(wordGroup.size());
        for (int i = 0; i < wordGroup.size(); i++) {
            final PenWordData data = wordGroup.get(i);
            if (TextUtils.isEmpty(data.explain)) {
                searchTranslation(data.word, new ItgCallback() {
                    @Override
                    public void onFailure(String message) {
                        cdl.countDown();
                    }

                    @Override
                    public void onResponse(String body, int last) {
                        try {
                            // Carriage returns, newlines and tabs are turned into spaces before
                            // parsing.
                            JSONObject res = new JSONObject(body.replace('\r', ' ').replace('\n', ' ').replace('\t', ' '));
                            JSONArray array = res.getJSONArray("meaning_zh_show");
                            if (array.length() > 0) {
                                JSONObject object = array.getJSONObject(0);
                                JSONArray mean = object.getJSONArray("mean");
                                if (mean.length() > 0) {
                                    // Takes the first Chinese meaning and marks its source as 0.
                                    data.explain = mean.getString(0);
                                    data.explainSource = 0;
                                }
                                // getJSONArray throws if tts is missing. The exception is caught
                                // below, and an explain value that was already set is kept.
                                JSONArray tts = object.getJSONArray("tts");
                                if (tts.length() > 0) {
                                    data.tts = tts.getString(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cdl.countDown();
                        }
                    }
                });
            } else {
                cdl.countDown();
            }
        }
        // Waiting happens on a separate single thread so the caller is not blocked. shutdown still
        // lets the queued task run and then lets the thread end.
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(() -> {
            try {
                cdl.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // In finally, so the list is posted even if the wait is interrupted. In that case
                // some entries may not be filled yet.
                handler.obtainMessage(what, wordGroup).sendToTarget();
            }
        });
        es.shutdown();
    }

    /**
     * Without a word the request uses evaluation mode 3. With a word it includes the word and uses
     * mode 2. Both modes send the points with PenClientCtrl.BOOK_HWR_CN_ID as book_no.
     */
    public static void wordEvaluate(String word, String points, ItgCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (TextUtils.isEmpty(word)) {
                jsonObject.put("CNWEval", 3);
            } else {
                jsonObject.put("word", word);
                jsonObject.put("CNWEval", 2);
            }
            jsonObject.put("points", points);
            jsonObject.put("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
            jsonObject.put("source", "android_test");
            ItgNetSend.itg().builder(ItgNetSend.POST).url("http://eval.pen-service.example:8014/eval")
                    .addContent(jsonObject.toString(), "application/json")
                    .send(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

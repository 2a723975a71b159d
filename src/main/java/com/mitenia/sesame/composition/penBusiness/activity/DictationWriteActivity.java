/*
 * Collects live pen dots written in a dictation exercise book and draws them page by page. On
 * commit, it sends each page's strokes for word recognition, one page at a time, and gathers the
 * recognized words. Each page's PenData is kept in mPageMapPosition. On commit, the pages with
 * strokes are queued in mRequestDatas, and each network reply advances the queue through
 * mSuperHandler messages until it is empty. The words then go one of two ways. In append mode they
 * are returned to the caller as a JSON result. Otherwise they create a dictation record on the
 * server, with English words translated first, and the activity moves on to the next screen.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityPenExerciseWriteBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.PenData;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictationWriteActivity extends BaseDataBindActivity<ActivityPenExerciseWriteBinding> {

    /**
     * Handler message codes. MSG_TRANSFER_WORD and MSG_CREATE_DICTATION_OK share one branch in
     * handleMessage: send the next queued page, or finish once the queue is empty.
     */
    private static final int MSG_CREATE_DICTATION_OK = 5;
    private static final int MSG_CREATE_DICTATION_FAIL = 6;
    private static final int MSG_TRANSFER_WORD = 1;
    private static final int MSG_TRANSLATE_FINISH = 11;
    public static final String START_LISTENER = "start_listener";
    private StringBuilder testStr;
    /**
     * Page that received the latest dot. Once it is non-null, something has been written, so
     * leaving the screen asks for confirmation first.
     */
    private PenData mCurData;
    /**
     * Time of the last wrong-book toast, used to show that toast at most once every 2000 ms.
     */
    private long mLastEmitTime;
    private String mCourse;
    private int mPbid;
    /**
     * Comma-separated numbers of the pages whose recognition reply parsed, for example "3,5". It
     * is reset to null on each commit.
     */
    private String mPages;
    /**
     * True when a non-zero pbid was passed in. Recognized words are then returned to the caller
     * instead of creating a new dictation.
     */
    private boolean mIsAppendMode;
    /**
     * Queue of pages waiting for recognition. Index 0 is the page whose request is in flight, and
     * it is removed only after its reply arrives.
     */
    private List<PenData> mRequestDatas = new ArrayList<>();
    /**
     * Page number to stroke data. The LinkedHashMap keeps first-written order, which is the order
     * pages are sent on commit.
     */
    private LinkedHashMap<Integer, PenData> mPageMapPosition = new LinkedHashMap<>();

    // recognized words
    private List<String> mWords = new ArrayList<>();

    private int mNestScorllY = 0;
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;

    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {
        @Override
        public void onReceiverDot(DotData dotData) {
            // Dots are accepted only from the book that matches the course: the English dictation
            // book for "english" and the Chinese one for "chinese". Any other dot only triggers
            // the throttled toast below.
            if (("english".equals(mCourse) && dotData.book_no == PenClientCtrl.BOOK_DICTATION_EN_ID) || ("chinese".equals(mCourse) && dotData.book_no == PenClientCtrl.BOOK_DICTATION_CN_ID)) {
                mCurData = mPageMapPosition.get(dotData.page);
                if (mCurData == null) {
                    // A new page is seeded with the dots the App has already cached for that page,
                    // so earlier strokes on it are drawn too.
                    mCurData = new PenData(String.valueOf(dotData.page), mCourse);
                    mCurData.pathBuilder.calculateAllDotPath(((App) getApplication()).getCachedSamePageDots(dotData));
                    mPageMapPosition.put(dotData.page, mCurData);
                    mDataBindingView.nestedScrollView.fling(0);
                }
                mDataBindingView.signatureViewTest.setPathBuilder(mCurData.pathBuilder);
                mCurData.pathBuilder.addDot(dotData);
                // A negative value means the dot is already on screen, so no scroll is needed.
                int y = calcSignatureScrollY(dotData);
                if (y >= 0) {
                    mDataBindingView.nestedScrollView.fling(0);
                    mDataBindingView.nestedScrollView.smoothScrollTo(0, y);
                }
                mDataBindingView.signatureViewTest.invalidate();

            } else {
                if ((System.currentTimeMillis() - mLastEmitTime) > 2000) {
                    mLastEmitTime = System.currentTimeMillis();
                    CToast.showCustomToast(getApplicationContext(), "请使用专用听写簿书写！");
                }
            }


        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TRANSLATE_FINISH:
                showLoading();
                Gson gson = new Gson();
                // msg.obj is the translation result. It is serialized as a List<PenWordData> JSON
                // array and becomes the dictation content.
                String conetent = gson.toJson(msg.obj, new TypeToken<List<PenWordData>>() {
                }.getType());
                createDictation(conetent);
                break;
            case MSG_TRANSFER_WORD:
            case MSG_CREATE_DICTATION_OK:
                // After MSG_CREATE_DICTATION_OK the queue has already been drained by transfer, so
                // this branch only navigates away.
                if (mRequestDatas.size() > 0) {
                    transfer(mRequestDatas.get(0));
                } else {
                    hideLoading();
                    DLog.e("hideLoading");
                    if (mIsAppendMode) {
                        Intent intent = new Intent();
                        // Returns the words as a JSON array of {word, dictationResult:true}
                        // objects.
                        intent.putExtra("words", wordToPenWordData());
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        Intent intent = new Intent(DictationWriteActivity.this, FinishDictationActivity.class);
                        if ("english".equals(mCourse)) {
                            intent = new Intent(this, WordListActivity.class);
                        }
                        // mPbid holds the id returned by createDictation when a new dictation was
                        // created.
                        intent.putExtra("pbid", mPbid);
                        intent.putExtra("course_type", mCourse);
                        startActivity(intent);
                    }
                    finish();
                }
                break;
            case MSG_CREATE_DICTATION_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "提交失败");
                break;
        }
    }

    @Override
    public void beforeOnCreate() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets all per-session stroke and queue state, so a new launch starts with empty pages.
        testStr = new StringBuilder();
        mCurData = null;
        mRequestDatas.clear();
        mPageMapPosition.clear();
    }

    @Override
    public void addClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDataBindingView.back.setOnClickListener(item -> {
            if (mCurData != null) {
                showConfirmDialog(false);
            } else {
                finish();
            }
        });
        mDataBindingView.commit.setOnClickListener(item ->
                commit()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_exercise_write;
    }

    @Override
    public void initData() {
        testStr = new StringBuilder();
        mCourse = getIntent().getStringExtra("course_type");
        mPbid = getIntent().getIntExtra("pbid", 0);
        // A pbid of 0, the default when the extra is absent, means a new dictation is created
        // instead of appending.
        mIsAppendMode = (mPbid != 0);
        if ("english".equals(mCourse)) {
            mDataBindingView.signatureViewTest.setBgResourceId(R.mipmap.english_book, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dot listener is registered only while the activity is started, so dots written while
        // it is stopped are not drawn here.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(onReceiverDotListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(onReceiverDotListener);
    }

    @Override
    public void onBackPressed() {
        if (mCurData != null) {
            showConfirmDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps the dot's book Y onto the scroll content height, then returns a scroll target or -1.
     * For example, with content 3000, viewport 1000, book_height 600 and mNestScorllY 0: a dot at
     * Y 100 maps to 500, which lies in [5, 960), so it returns -1. A dot at Y 300 maps to 1500,
     * which is outside that range; 1500 minus 500 gives 1000, which is within [0, 2000], so it
     * returns 1000.
     */
    int calcSignatureScrollY(DotData dot) {
        int y = dot.Y * mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight() / dot.book_height;
        if (y >= mNestScorllY + 5 && y < mNestScorllY + mDataBindingView.nestedScrollView.getMeasuredHeight() - 40) {
            return -1;
        }
        // Centers the dot in the viewport, clamped so the target stays between 0 and the maximum
        // scroll offset.
        y = y - mDataBindingView.nestedScrollView.getMeasuredHeight() / 2;
        if (y < 0) {
            y = 0;
        } else if (y > (mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight() - mDataBindingView.nestedScrollView.getMeasuredHeight())) {
            y = mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight() - mDataBindingView.nestedScrollView.getMeasuredHeight();
        }
        return y;
    }

    private void commit() {
        // Every commit rebuilds the queue, words and page list from scratch. A commit after a
        // failed recognition therefore starts again from the first page.
        mRequestDatas.clear();
        mWords.clear();
        mPages = null;
        for (Map.Entry<Integer, PenData> entry : mPageMapPosition.entrySet()) {
            PenData penData = entry.getValue();
            // Pages without a valid stroke are skipped. If none remain, only a toast is shown.
            if (penData.pathBuilder.hasValidStroke()) {
                mRequestDatas.add(penData);
            }
        }

        if (mRequestDatas.size() > 0) {
            showLoading();
            DLog.e("begin transfer");
            transfer(mRequestDatas.get(0));
        } else {
            CToast.showCustomToast(DictationWriteActivity.this, "无笔迹，请书写后再提交！");
        }
    }

    private void transfer(PenData penData) {
        // Sends the page's cached stroke path for recognition. Each reply either queues the next
        // page through MSG_TRANSFER_WORD or starts the final step once the queue is empty.
        PenHttp.exercisePointTransferWord(0, penData.pathBuilder.getCachePath(), "", mCourse, new ItgCallback() {
            @Override
            public void onFailure(String content) {
                CToast.showCustomToast(getApplicationContext(), "笔迹识别失败");
                // On failure the queue is not advanced, so the sequence stops here.
                mSuperHandler.post(() -> hideLoading());
            }

            @Override
            public void onResponse(String content, int code) {
                // An empty reply is handled like a network failure.
                if (TextUtils.isEmpty(content)) {
                    onFailure("返回结果为null");
                    return;
                }
                DLog.e(content);
                if (parseWord(content)) {
                    // A page is listed in mPages only if its reply parsed as JSON, even if it
                    // yielded no words.
                    mPages = mPages == null ? penData.page : (mPages + "," + (penData.page));

                }
                if (mRequestDatas.size() > 0) {
                    mRequestDatas.remove(0);
                }
                if (mRequestDatas.size() == 0) {
                    // If no page produced any word, the whole commit fails with
                    // MSG_CREATE_DICTATION_FAIL.
                    if (mWords.size() > 0) {
                        if (mIsAppendMode) {
                            mSuperHandler.sendEmptyMessage(MSG_TRANSFER_WORD);
                        } else {
                            mSuperHandler.post(() -> showLoading());
                            if ("english".equals(mCourse)) {
                                // English words are translated first. The result comes back as
                                // MSG_TRANSLATE_FINISH, which then calls createDictation.
                                PenHttp.translateWordGroup(wordsToPenWordDataList(), MSG_TRANSLATE_FINISH, mSuperHandler);
                            } else {
                                createDictation(wordToPenWordData());
                            }
                        }
                    } else {
                        mSuperHandler.sendEmptyMessage(MSG_CREATE_DICTATION_FAIL);
                    }
                } else {
                    mSuperHandler.sendEmptyMessage(MSG_TRANSFER_WORD);
                }
            }
        });
    }

    private String wordToPenWordData(){
        try {
            JSONArray jsonArray = new JSONArray();
            for (String word : mWords) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("word", word);
                jsonObject.put("dictationResult", true);
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned only when building the JSON throws.
        return "";
    }

    private List<PenWordData> wordsToPenWordDataList() {
        List<PenWordData> wordDatas = new ArrayList<>();
        for (String word: mWords) {
            PenWordData data = new PenWordData();
            data.word = word;
            data.dictationResult = true;
            wordDatas.add(data);
        }
        return wordDatas;
    }

    /**
     * Joins at most the first five words with full-width commas and drops the trailing comma. For
     * example, ["a","b"] gives "a，b", and an empty list gives "".
     */
    private String getWordsBrief() {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String word : mWords) {
            if (count < 5) {
                builder.append(word).append("，");
                count++;
            } else {
                break;
            }
        }
        return (builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds the words from one recognition reply to mWords. It returns true whenever the reply is a
     * JSON object, and false for empty text or invalid JSON.
     */
    private boolean parseWord(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                if ("chinese".equals(mCourse)) {
                    String texts = jsonObject.optString("text");
                    // Chinese text is split into lines, and each line into space-separated words.
                    // Empty pieces between consecutive spaces are kept as empty words.
                    String[] ts = texts.split("\n");
                    for (String s : ts) {
                        if (s.contains(" ")) {
                            String[] ss = s.split(" ");
                            for (String s1 : ss) {
                                mWords.add(s1);
                            }
                        } else {
                            mWords.add(s);
                        }
                    }
                } else {
                    // English replies go to a formatting service, and this call blocks until that
                    // service answers.
                    parseWordByServer("http://pen-format.example:12346/en/dictation", str);
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Posts the raw recognition JSON and blocks the calling thread on a latch until either
     * callback runs. Both callbacks count down the latch, so it returns after success or failure.
     * If interrupted, it returns without waiting further.
     */
    void parseWordByServer(String url, String content) {
        CountDownLatch cdl = new CountDownLatch(1);
        ItgNetSend.itg().builder(ItgNetSend.POST).url(url).addContent(content, "application/json")
                .send(new ItgCallback() {
            @Override
            public void onFailure(String error) {
                // fall back to the words recognized in the original result
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.getJSONArray("recognitionUnits");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Only units whose category is "inkWord" contribute a word.
                        switch (jsonArray.getJSONObject(i).getString("category")) {
                            case "inkWord":
                                String word = jsonArray.getJSONObject(i).getString("recognizedText");
                                mWords.add(word);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cdl.countDown();
            }

            @Override
            public void onResponse(String response, int code) {
                try {
                    // The service replies with a JSON array, and the "txt" of each element is
                    // added. A missing "txt" adds an empty string. Words added before a parse
                    // error stay in mWords.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mWords.add(jsonObject.optString("txt"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cdl.countDown();
            }
        });
        try {
            cdl.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void showConfirmDialog(boolean full) {
        // The dialog and its view are built once and reused. The cancel listener is set only at
        // creation.
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "退出", "你的书写笔迹尚未提交，退出将不会保存，是否确认？");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(view -> penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(view -> finish());
        // The check prevents showing the same dialog twice when back is pressed repeatedly.
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Creates the dictation record, using the first five words as a brief and mPages as the page
     * list. The JSON content is URL-encoded into a "content=" text/plain body.
     */
    private void createDictation(String content) {
        try {
            String url = String.format("https://app.example/app2/penbook?uid=%s&skey=%s&type=%s&name=%s&brief=%s&pages=%s&state=0",
                    Pref.getUid(), Pref.getSkey(), ("dictation_" + mCourse), mCourse,
                    URLEncoder.encode(getWordsBrief() , "utf-8"), mPages);
            OkHttpClient client = new OkHttpClient();
            // The content is form-style encoded even though the declared media type is text/plain.
            RequestBody body = RequestBody.create(MediaType.get("text/plain"), "content=" + URLEncoder.encode(content, "utf-8"));
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mSuperHandler.obtainMessage(MSG_CREATE_DICTATION_FAIL).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String work = response.body().string();
                        JSONObject jsonObject = new JSONObject(work);
                        // The server's pbid replaces mPbid before MSG_CREATE_DICTATION_OK, and
                        // handleMessage then passes it to the next screen.
                        mPbid = jsonObject.getInt("pbid");
                        mSuperHandler.obtainMessage(MSG_CREATE_DICTATION_OK).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without an integer "pbid", or one that is not JSON, counts as a
                        // failed creation.
                        mSuperHandler.obtainMessage(MSG_CREATE_DICTATION_FAIL).sendToTarget();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed, and no handler message is sent.
            e.printStackTrace();
        }
    }
}

/*
 * Runs a handwriting practice screen where pen dots from a dedicated practice book are drawn live
 * and the strokes for each target word are sent for evaluation, with the scores collected into a
 * record that is created or updated on a server. The listener is registered in onStart and removed
 * in onStop; it files each dot under a PenData for its page, and the drawing view is pointed at
 * that page's path builder. commit queues the pages that hold valid strokes, and transfer
 * evaluates the head of the queue. Each response removes the head and posts MSG_TRANSFER_WORD, so
 * handleMessage either sends the next page or, once the queue is empty, moves to the next word or
 * finishes. mWords, mAverScore and mPages build up across words until that final step.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrWriteBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.PenData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandwritingWriteActivity extends BaseDataBindActivity<ActivityHwrWriteBinding> {
    /**
     * Pages still waiting for evaluation in the current submit round; transfer always sends index
     * 0, and that entry is removed after each non-empty response.
     */
    private List<PenData> mRequestDatas = new ArrayList<>();
    /**
     * Maps a page number to its stroke data; being insertion-ordered, commit queues pages in the
     * order they were first written on.
     */
    private LinkedHashMap<Integer, PenData> mPageMapPosition = new LinkedHashMap<>();
    /**
     * Page most recently written on; while non-null, back and the back button ask for confirmation
     * instead of closing.
     */
    private PenData mCurData;
    private StringBuilder testStr;
    /**
     * Time of the last wrong-book hint, used to show it at most once per 2000 ms.
     */
    private long mLastEmitTime;

    private static final int MSG_TRANSFER_WORD = 1;
    private static final int MSG_CREATE_DICTATION_OK = 5;
    private static final int MSG_CREATE_DICTATION_FAIL = 6;
    private static final int MSG_UPDATE_DICTATION_OK = 9;
    private static final int MSG_UPDATE_DICTATION_FAIL = 10;
    /**
     * Evaluated or skipped words across all target words, in order; the source for the submitted
     * JSON and the brief.
     */
    private List<HwrData> mWords = new ArrayList<>();
    /**
     * Running mean of the scores in mWords, kept in step by parseWord and showNextDialog;
     * truncated to int when sent.
     */
    private float mAverScore;
    /**
     * Comma-separated page numbers whose evaluation parsed, reset at the start of each submit
     * round.
     */
    private String mPages;
    private boolean mIsAppendMode;
    /**
     * Zero or less means a new record is created on finish; a positive value means the existing
     * record is updated. After a create, it holds the id returned by the server.
     */
    private int mPbid;
    /**
     * Last vertical scroll offset, updated only on API 23 and later; elsewhere it stays 0, so
     * calcSignatureScrollY treats the view as scrolled to the top.
     */
    private int mNestScorllY = 0;
    private String[] mShowWords;
    private int mShowIndex;
    private Typeface mWordFont;
    private boolean mPracticeSingleWord;

    public static final String START_LISTENER = "start_listener";
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;

    @Override
    public void beforeOnCreate() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        testStr = new StringBuilder();
        mCurData = null;
        mRequestDatas.clear();
        mPageMapPosition.clear();
    }

    @Override
    public void initData() {
        // Target words arrive as one extra split on the full-width comma; a missing or empty extra
        // hides the word guide entirely. With one word, the next arrow is greyed and the commit
        // label is left as the layout sets it; with more, commit is relabelled to advance to the
        // next word.
        testStr = new StringBuilder();
        mPbid = getIntent().getIntExtra("pbid", 0);
        String words = getIntent().getStringExtra("show_words");
        mPracticeSingleWord = getIntent().getBooleanExtra("single_word", false);
        if (!TextUtils.isEmpty(words)) {
            mShowWords = words.split("，");
        }

        if (mShowWords == null || mShowWords.length == 0) {
            mDataBindingView.guide.setVisibility(View.GONE);
        } else {
            mDataBindingView.word.setText(mShowWords[mShowIndex]);
            mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
            if (mShowWords.length == 1) {
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_gray_icon);
            } else {
                mDataBindingView.commit.setText("下一字");
            }
            mWordFont = Typeface.createFromAsset(getAssets(), "simkai.ttf");
            mDataBindingView.word.setTypeface(mWordFont);
        }

        mDataBindingView.signatureViewTest.setBgResourceId(R.mipmap.hwr_book_bg, false);
    }

    @Override
    public void addClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Back asks for confirmation once anything has been written on a page; otherwise it closes
        // at once.
        mDataBindingView.back.setOnClickListener(v -> {
            if (mCurData != null) {
                showConfirmDialog(false);
            } else {
                finish();
            }
        });
        mDataBindingView.commit.setOnClickListener(v -> {
            commit();
        });

        mDataBindingView.delete.setOnClickListener(v -> {
            // Deletes only the last stroke of the page most recently written on, and redraws only
            // if a stroke was removed.
            if (mCurData != null && mCurData.pathBuilder.hasDot()) {
                if (mCurData.pathBuilder.deleteLastStroke()) {
                    mDataBindingView.signatureViewTest.invalidate();
                }
            } else {
                CToast.showCustomToast(this, "无笔迹！");
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDataBindingView.nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    mNestScorllY = scrollY;
                }
            });
        }

        // Going back only changes the displayed word; results already stored in mWords for later
        // words are kept. Commit is relabelled for advancing, and the next arrow is re-enabled,
        // since a later word now always exists.
        mDataBindingView.preWord.setOnClickListener(v -> {
            if (mShowIndex > 0) {
                mShowIndex--;
                mDataBindingView.word.setText(mShowWords[mShowIndex]);
                if (mShowIndex == 0) {
                    mDataBindingView.preWord.setImageResource(R.mipmap.pre_page_gray_icon);
                }
                mDataBindingView.commit.setText("下一字");

                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_icon);
                mDataBindingView.nextWord.removeFilter();
                mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
            }
        });
        mDataBindingView.nextWord.setOnClickListener(v -> {
            nextWord();
        });
    }

    /**
     * Returns true only if it moved forward; false with no word list or at the last word, which
     * handleMessage takes as the signal to finish. Reaching the last word greys the next arrow and
     * relabels commit for final submission.
     */
    private boolean nextWord() {
        if (mShowWords != null && mShowIndex < (mShowWords.length - 1)) {
            mShowIndex++;
            mDataBindingView.word.setText(mShowWords[mShowIndex]);
            if (mShowIndex == (mShowWords.length - 1)) {
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_gray_icon);
                mDataBindingView.commit.setText("提交");
            }

            mDataBindingView.preWord.setImageResource(R.mipmap.pre_page_icon);
            mDataBindingView.preWord.removeFilter();
            mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_write;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Dots are received only while the screen is visible.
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

    private void gotoHandwritingDetail(int pbid, String word) {
        Intent intent = new Intent(this, HandwritingDetailActivity.class);
        intent.putExtra("pbid", pbid);
        intent.putExtra("word", word);
        startActivity(intent);
    }

    /**
     * Returns -1 when the dot is already inside the visible band, or else a scroll offset that
     * centres it, clamped to the scrollable range. Example: content 3000 px, viewport 1000 px,
     * scroll 0, spot.Y 500 of book_height 1000 gives y 1500. The visible band is 5 to 960, so 1500
     * is outside and the method returns 1500 - 500 = 1000, within the maximum of 2000.
     */
    int calcSignatureScrollY(DotData spot) {
        int ret = 0;
        // Scales the pen's Y from book units to content pixels; integer math, so multiplication
        // comes first to keep precision.
        int y = (mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight() * spot.Y) / spot.book_height;
        // The 5 px top and 40 px bottom margins make dots close to either edge trigger a scroll.
        if (y >= mNestScorllY + 5
                && y < mNestScorllY + mDataBindingView.nestedScrollView.getMeasuredHeight() - 40) {
            return -1;
        }
        ret = y - mDataBindingView.nestedScrollView.getMeasuredHeight() / 2;
        if (ret < 0) {
            ret = 0;
        } else if (ret > (mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight()
                - mDataBindingView.nestedScrollView.getMeasuredHeight())) {
            ret = mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight()
                    - mDataBindingView.nestedScrollView.getMeasuredHeight();
        }
        return ret;
    }

    /**
     * Only pages with valid strokes are sent; pages that were touched but hold none are ignored.
     * With nothing to send, the user is offered a skip if more words remain, else shown a toast.
     */
    private void commit() {
        mRequestDatas.clear();
        Iterator<Map.Entry<Integer, PenData>> iterator = mPageMapPosition.entrySet().iterator();
        PenData data;
        while (iterator.hasNext()) {
            data = iterator.next().getValue();
            if (data.pathBuilder.hasValidStroke()) {
                mRequestDatas.add(data);
            }
        }
        if (mRequestDatas.size() > 0) {
            showLoading();
            DLog.e("begin transfer");
            mPages = null;
            transfer(mRequestDatas.get(0));
        } else {
            if (mShowWords != null && mShowIndex < (mShowWords.length - 1)) {
                showNextDialog();
            } else {
                CToast.showCustomToast(this, "无笔迹，请书写后再提交！");
            }
        }
    }

    /**
     * The current target word goes with the strokes; without a word list an empty word is sent. On
     * failure the queue is left as is and loading is hidden, so a later commit rebuilds it from
     * mPageMapPosition.
     */
    private void transfer(PenData data) {
        String word = mShowWords == null ? "" : mShowWords[mShowIndex];
        PenHttp.wordEvaluate(word, data.pathBuilder.getMeanDotsCollection(), new ItgCallback() {
            @Override
            public void onFailure(String e) {
                CToast.showCustomToast(getApplicationContext(), "评测失败");
                mSuperHandler.post(() -> hideLoading());
            }

            @Override
            public void onResponse(String result, int id) {
                if (TextUtils.isEmpty(result)) {
                    onFailure("返回结果为null");
                    return;
                }

                // The page stays mapped and only its dots are cleared, so the same physical page
                // can be reused for the next word.
                data.pathBuilder.clearAllDots();
                DLog.e(result);
                if (parseWord(result)) {
                    // A page is listed only if its response parsed; the queue advances either way.
                    mPages = mPages == null ? data.page : mPages + "," + data.page;
                }

                if (mRequestDatas.size() > 0) {
                    mRequestDatas.remove(0);
                }
                // Continuing through the handler moves the next request and any UI work onto the
                // handler's thread instead of chaining inside the callback.
                mSuperHandler.sendEmptyMessage(MSG_TRANSFER_WORD);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TRANSFER_WORD:
                // A non-empty queue means more pages remain for this word; an empty one ends the
                // round.
                if (mRequestDatas.size() > 0) {
                    transfer(mRequestDatas.get(0));
                } else {
                    hideLoading();
                    DLog.e("hideLoading");
                    // Advancing to another word just redraws; only after the last word does the
                    // result get saved.
                    if (nextWord()) {
                        mDataBindingView.signatureViewTest.invalidate();
                    } else if (!mIsAppendMode) {
                        if (mPbid > 0) {
                            // Single-word practice with an existing record returns the results to
                            // the caller through MemCache and opens the detail screen with pbid 0
                            // and the evaluation JSON cached, without touching the server.
                            if (mPracticeSingleWord) {
                                MemCache.cacheForGetOnce("wordlist", mWords);
                                setResult(Activity.RESULT_OK);
                                finish();
                                MemCache.cacheForGetOnce("word_eval", wordToHwrData());
                                gotoHandwritingDetail(0, mShowWords[mShowIndex]);
                            } else {
                                updateHwr(false);
                            }
                        } else {
                            // No record id yet, so a new record is created from the accumulated
                            // results.
                            createHandwriting(wordToHwrData());
                        }
                    }
                }
                break;

            // mPbid now holds the id assigned by the server during createHandwriting.
            case MSG_CREATE_DICTATION_OK:
                gotoHandwritingDetail(mPbid, "*");
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case MSG_CREATE_DICTATION_FAIL:
            case MSG_UPDATE_DICTATION_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "提交失败");
                break;

            case MSG_UPDATE_DICTATION_OK:
                hideLoading();
                gotoHandwritingDetail(mPbid, "*");
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Serialises mWords into a JSON array with word, points, score and the raw EvalResult string
     * per entry; returns an empty string if building fails.
     */
    private String wordToHwrData() {
        JSONArray array;
        try {
            array = new JSONArray();
            JSONObject obj = null;
            for (HwrData data : mWords) {
                obj = new JSONObject();
                obj.put("word", data.word);
                obj.put("points", data.points);
                obj.put("score", data.score);
                obj.put("EvalResult", data.evalResult);
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Joins up to charCount distinct words with the full-width comma and drops the trailing
     * separator. Example: words A, B, A, C with charCount 2 give "A，B". A word already present as
     * a substring of the builder counts as a duplicate.
     */
    private String getWordsBrief(int charCount) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (HwrData data : mWords) {
            if (count >= charCount) {
                break;
            }

            if (builder.indexOf(data.word) < 0) {
                builder.append(data.word);
                builder.append("，");
                count++;
            }
        }

        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The response is a JSON array of evaluated words, and each one is appended to mWords. The
     * average is un-averaged first, then the new scores are added and it is divided by the new
     * size. Example: 2 words averaging 80 become 160; adding 90 gives 250, and 250 / 3 is about
     * 83.3.
     */
    private boolean parseWord(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray array = new JSONArray(response);
                JSONObject obj = null;
                HwrData data = null;
                JSONObject score = null;
                mAverScore *= mWords.size();
                for (int i = 0; i < array.length(); i++) {
                    obj = array.getJSONObject(i);
                    data = new HwrData();
                    data.word = obj.getString("word");
                    data.points = obj.getString("points");
                    score = obj.getJSONObject("EvalResult");
                    // A missing or zero "ver" selects the nested char FinalScore; any other
                    // version uses the top-level score, defaulting to 0.
                    if (score.optInt("ver") == 0) {
                        data.score = score.getJSONObject("char").getInt("FinalScore");
                    } else {
                        data.score = score.optInt("score");
                    }

                    data.evalResult = obj.getString("EvalResult");

                    mWords.add(data);
                    mAverScore += data.score;
                }
                mAverScore /= mWords.size();
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The dialog and its view are shared with showNextDialog, so the confirm listener is
     * reassigned on every call to set this dialog's action. Results are handed back to the caller
     * only when at least one word was recorded.
     */
    public void showConfirmDialog(boolean isBack) {
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            if (mWords.size()>0) {
                MemCache.cacheForGetOnce("wordlist", mWords);
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
        deleteSimpleView.updateInfo("退出", "你的书写练习尚未全部完成，是否确认退出？");
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Confirming stores a placeholder with score 0 for the current word, so a skipped word lowers
     * the mean. Example: 2 words at 80 become 3 words at 80 * 2 / 3, about 53.3.
     */
    private void showNextDialog() {
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            penDeleteCompositionDialog.dismiss();
            HwrData data = new HwrData();
            data.word = mShowWords[mShowIndex];
            data.points = "";
            data.evalResult = "";
            data.score = 0;

            mWords.add(data);
            mAverScore = mAverScore * (mWords.size() - 1) / mWords.size();
            nextWord();
        });
        deleteSimpleView.updateInfo("确认下一字", "无书写笔迹，是否进行下一个字的书写？");
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * POSTs a new record: score truncated to int, a brief of the first five distinct words, the
     * pages that parsed, and state 0. The body is "content=" plus the URL-encoded JSON, sent as
     * text/plain. OkHttp runs these callbacks off the main thread, so results go back through the
     * handler, and mPbid is set before the OK message is sent.
     */
    private void createHandwriting(String data) {
        String url;
        try {
            url = String.format("https://app.writing-service.example/zuowen2/penbook?uid=%s&skey=%s&type=%s&score=%d&brief=%s&pages=%s&state=0",
                    Pref.getUid(), Pref.getSkey(), "handwriting", (int) mAverScore, URLEncoder.encode(getWordsBrief(5)
                    ,"utf-8"), mPages);

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.get("text/plain"),
                    "content=" + URLEncoder.encode(data,"utf-8"));
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mSuperHandler.obtainMessage(MSG_CREATE_DICTATION_FAIL).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        // A response without an integer "pbid" raises JSONException and is
                        // reported as a failure.
                        mPbid = obj.getInt("pbid");
                        mSuperHandler.obtainMessage(MSG_CREATE_DICTATION_OK).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSuperHandler.obtainMessage(MSG_CREATE_DICTATION_FAIL).sendToTarget();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * PATCHes the existing record with the current score and state 2, sending the same content
     * body as createHandwriting. The brief is added only when genBrief is set, and the call in
     * handleMessage passes false. Any response that reaches onResponse, whatever its status, is
     * treated as success.
     */
    private void updateHwr(boolean genBrief) {
        showLoading();
        String url = String.format("https://app.writing-service.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d&score=%d&state=2",
                Pref.getUid(), Pref.getSkey(), mPbid, (int) mAverScore);

        try {
            if (genBrief) {
                url += "&brief=" + URLEncoder.encode(getWordsBrief(5), "utf-8");
            }

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.get("text/plain"),
                    "content=" + URLEncoder.encode(wordToHwrData(), "utf-8"));
            Request request = new Request.Builder()
                    .url(url)
                    .patch(body)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_FAIL).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_OK).sendToTarget();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {
        @Override
        public void onReceiverDot(DotData dot) {
            // Only dots from the dedicated practice book are drawn; others show a throttled hint
            if (dot.book_no == PenClientCtrl.BOOK_HWR_CN_ID) {
                mCurData = mPageMapPosition.get(dot.page);
                if (mCurData == null) {
                    mCurData = new PenData(String.valueOf(dot.page), "");
                    mCurData.pathBuilder.calculateAllDotPath(((App) getApplication()).getCachedSamePageDots(dot));
                    mPageMapPosition.put(dot.page, mCurData);
                    // fling(0) stops any fling in progress so the view stays still for the new
                    // page.
                    mDataBindingView.nestedScrollView.fling(0);
                }

                // Rebinding on every dot makes the view follow whichever page the pen is currently
                // on.
                mDataBindingView.signatureViewTest.setPathBuilder(mCurData.pathBuilder);
                mCurData.pathBuilder.addDot(dot);
                // Scrolls only when the dot is off-screen; -1 means it is already visible.
                int y = calcSignatureScrollY(dot);
                if (y >= 0) {
                    mDataBindingView.nestedScrollView.fling(0);
                    mDataBindingView.nestedScrollView.smoothScrollTo(0, y);
                }

                mDataBindingView.signatureViewTest.invalidate();
            } else if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                mLastEmitTime = System.currentTimeMillis();
                CToast.showCustomToast(getApplicationContext(), "请使用专用练字本书写！");
            }
        }
    };
}

/*
 * Turns pen dots written in a course notebook into saved note entries. Dots arrive through the pen
 * listener and are grouped into one PageInfo per page. Each page's PathBuilder reports finished
 * strokes back to onStrokeEnd, which sorts them into handwriting or "mastered" ticks. The commit
 * button queues every page that has handwriting, then works through the queue one page at a time.
 * For each page it loads the existing items, converts the strokes to words, formats them on a
 * server, then creates or updates the note. Every network step reports back through handler
 * messages, and the activity finishes once the queue is empty.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;

import com.ax.yqview.YqCommonDialog;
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
import com.mitenia.sesame.composition.databinding.ActivityNotesWriteBinding;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.data.CachePath;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.NoteItem;
import com.mitenia.sesame.composition.penBusiness.utils.NotebookSeparator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * Receives stroke-end callbacks from every PageInfo's PathBuilder, which is why the per-page state
 * must be reachable through mCurData when a stroke ends.
 */
public class NotesWriteActivity extends BaseDataBindActivity<ActivityNotesWriteBinding> implements PathBuilder.OnStrokeListener {
    private static final int MSG_UPLOAD_DOTS = 1;
    private static final int MSG_TRANSFER_WORD = 2;
    private static final int MSG_CREATE_NOTE_OK = 5;
    private static final int MSG_CREATE_NOTE_FAIL = 6;
    private static final int MSG_UPDATE_NOTE_OK = 7;
    private static final int MSG_UPDATE_NOTE_FAIL = 8;
    private static final int MSG_GET_PAGE_OK = 9;
    private static final int MSG_GET_PAGE_FAIL = 10;
    /**
     * Upload queue of pages that have handwriting, filled on commit. Its head is always the page
     * being processed, and transfer removes the head once the server answers.
     */
    private List<PageInfo>      mRequestDatas = new ArrayList<>();
    /**
     * Maps page number to its state. The LinkedHashMap keeps pages in first-seen order, which
     * becomes the upload order on commit.
     */
    private LinkedHashMap<Integer, PageInfo> mPageMapPosition = new LinkedHashMap<>();
    /**
     * Page of the most recent dot. onStrokeEnd adds strokes to this page, and a non-null value
     * makes back press ask for confirmation.
     */
    private PageInfo            mCurData;
    private int                 mNestScorllY = 0;
    private StringBuilder       testStr;
    private String              mCourse;
    /**
     * Time of the last wrong-notebook toast, used to show that toast at most once every 2000 ms.
     */
    private long                mLastEmitTime;
    /**
     * Note id from the last item query. A value above zero makes parseNoteByServer update the
     * note; otherwise it creates one.
     */
    private int                 mPbid;
    private YqCommonDialog      penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;

    private List<Integer> mNoteIndices = new ArrayList<>();
    private Map<Integer, String> mContentMap = new HashMap<>();
    /**
     * Marks notes ticked as mastered, keyed page * 100 + noteIndex. For example, note 7 on page 3
     * gives key 307. Keys from different pages stay distinct only while indices stay below 100.
     */
    private SparseIntArray mAllMasteredMap = new SparseIntArray();
    /**
     * Items of the page currently being uploaded, keyed by note index. It is cleared at the start
     * of each page's query, so it never mixes pages.
     */
    private SparseArray<NoteItem>    mPageNoteItemMap = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_notes_write;
    }

    /**
     * Per-page state: the dots drawn so far and the strokes accepted as handwriting for word
     * conversion.
     */
    class PageInfo{
        public List<CachePath> validStrokes = new ArrayList<>();
        public PathBuilder pathBuilder = new PathBuilder();
        public int page;

        public PageInfo(int pged) {
            this.page = pged;
        }
    }

    class NoteStroke {
        /**
         * The dots are copied into a list owned by this object, so later changes to the caller's
         * list do not reach it.
         */
        NoteStroke(int page, int index, List<DotData> strokes) {
            this.page = page;
            this.noteIndex = index;
            dots = new ArrayList<>();
            dots.addAll(strokes);
        }
        List<DotData> dots;
        int page;
        int noteIndex;
    }

    @Override
    public void onStrokeEnd(int page, Rect rect, CachePath cachePath) {
        int x = (rect.left + rect.right) / 2;
        int y = (rect.top + rect.bottom) / 2;
        int noteIndex = NotebookSeparator.calcNoteIndex("english".equals(mCourse) ? PenClientCtrl.BOOK_NOTE_EN_ID : PenClientCtrl.BOOK_NOTE_CN_ID, x, y);
        if (noteIndex >= 0) {
            int areaId = NotebookSeparator.calcAreaId("english".equals(mCourse) ? PenClientCtrl.BOOK_NOTE_EN_ID : PenClientCtrl.BOOK_NOTE_CN_ID, noteIndex, x, y);
            if (areaId >= 0) {
                // area 1 marks the note as mastered
                if (areaId == 1) {
                    mAllMasteredMap.put(noteIndex + 100 * mCurData.page, 1);
                }
            } else {
                mCurData.validStrokes.add(cachePath);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TRANSFER_WORD:
            case MSG_UPDATE_NOTE_OK:
            case MSG_CREATE_NOTE_OK:
                if (mRequestDatas.size() > 0) {
                    queryNoteItem(mRequestDatas.get(0).page);
                } else {
                    hideLoading();
                    DLog.e("hideLoading");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case MSG_UPDATE_NOTE_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String)msg.obj);
                break;
            case MSG_CREATE_NOTE_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String)msg.obj);
                break;
            case MSG_GET_PAGE_OK:
                // The page just queried is still the queue head, because only transfer's server
                // response removes it.
                transfer(mRequestDatas.get(0));
                break;
            case MSG_GET_PAGE_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String)msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // The screen stays on while the user writes on paper and does not touch the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        testStr = new StringBuilder();
        mCourse = getIntent().getStringExtra("course_type");
        // Only "chinese" and "english" get a notebook background. Any other course value keeps the
        // layout's default.
        if ("chinese".equals(mCourse)) {
            mDataBindingView.signatureView.setBgResourceId(R.mipmap.notebook_bg_cn, true);
        } else if ("english".equals(mCourse)) {
            mDataBindingView.signatureView.setBgResourceId(R.mipmap.notebook_bg_en, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        testStr = new StringBuilder();
    }

    @Override
    public void addClick() {
        // Collects pages with at least one kept stroke, in first-seen order, and starts the chain
        // with the first page's item query. If no page has handwriting, it shows a toast and sends
        // nothing.
        mDataBindingView.commit.setOnClickListener(v->{
            Iterator<Map.Entry<Integer, PageInfo>> iterator = mPageMapPosition.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, PageInfo> entry = iterator.next();
                PageInfo pageInfo = entry.getValue();
                if (pageInfo.validStrokes.size() > 0) {
                    mRequestDatas.add(pageInfo);
                }
            }
            if (mRequestDatas.size() > 0) {
                showLoading();
                DLog.e("begin transfer");
                queryNoteItem(mRequestDatas.get(0).page);
            } else {
                CToast.showCustomToast(this, "无笔迹，请书写后再提交！");
            }
        });
        mDataBindingView.back.setOnClickListener(v->{
            finish();
        });
    }

    /**
     * Handles each incoming dot: checks the notebook, finds or creates the page state, draws the
     * dot and scrolls to keep it visible.
     */
    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {

        @Override
        public void onReceiverDot(DotData dot) {
            // A dot is accepted only when the book number matches the course's notebook. English
            // needs the English note book, and Chinese needs the Chinese one. Every other dot is
            // dropped with a throttled toast.
            if (!"english".equals(mCourse) || dot.book_no != PenClientCtrl.BOOK_NOTE_EN_ID) {
                if (!"chinese".equals(mCourse) || dot.book_no != PenClientCtrl.BOOK_NOTE_CN_ID) {
                    if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                        mLastEmitTime = System.currentTimeMillis();
                        CToast.showCustomToast(getApplicationContext(), "请使用专用字词簿书写！");
                    }
                    return;
                }
            }


            mCurData = mPageMapPosition.get(dot.page);
            // On a page's first dot, the new PathBuilder is seeded with dots already cached for
            // that page, so earlier writing is redrawn. This activity is then registered to
            // receive its stroke ends.
            if (mCurData == null) {
                mCurData = new PageInfo(dot.page);
                mCurData.pathBuilder.calculateAllDotPath(((App) getApplication()).getCachedSamePageDots(dot));
                mCurData.pathBuilder.setOnStrokeListener(NotesWriteActivity.this);
                mPageMapPosition.put(dot.page, mCurData);
                // Stops any running fling, so the scroll that follows starts from a still
                // position.
                mDataBindingView.nestScorllView.fling(0);
            }
            // The view is pointed at the dot's page on every dot, so switching pages on paper
            // switches the drawing.
            mDataBindingView.signatureView.setPathBuilder(mCurData.pathBuilder);

            mCurData.pathBuilder.addDot(dot);

            int scrollY = calcSignatureScrollY(dot);
            if (scrollY >= 0) {
                mDataBindingView.nestScorllView.fling(0);
                mDataBindingView.nestScorllView.smoothScrollTo(0, scrollY);
            }

            mDataBindingView.signatureView.invalidate();
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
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
     * Maps the dot's Y from book units to content pixels and returns -1 when it already lies in
     * the visible band. That band starts 5 px below the scroll top and ends 40 px above the
     * bottom. Otherwise it returns a scroll that centres the dot, clamped to 0 and to the maximum
     * scroll. For example: content 3000, view 1000, book height 300, Y 150 and scroll 0 give posY
     * 1500, outside [5, 960), so the scroll is 1500 - 500 = 1000.
     */
    int calcSignatureScrollY(DotData dot) {
        int scrollY = 0;
        mNestScorllY = mDataBindingView.nestScorllView.getScrollY();
        // Multiplying before dividing keeps precision in this integer arithmetic.
        int posY = mDataBindingView.nestScorllView.getChildAt(0).getMeasuredHeight() * dot.Y / dot.book_height;
        if (posY >= mNestScorllY + 5 /*px*/ && posY < mNestScorllY + mDataBindingView.nestScorllView.getMeasuredHeight() - 40) {
            return -1;
        }
        int offsetY = posY - mDataBindingView.nestScorllView.getMeasuredHeight() / 2;
        if (offsetY >= 0) {
            if (offsetY > mDataBindingView.nestScorllView.getChildAt(0).getMeasuredHeight() - mDataBindingView.nestScorllView.getMeasuredHeight()) {
                offsetY = mDataBindingView.nestScorllView.getChildAt(0).getMeasuredHeight() - mDataBindingView.nestScorllView.getMeasuredHeight();
            }
            scrollY = offsetY;
        }

        return scrollY;
    }

    /**
     * The dialog is built once and reused. The confirm action is set again on every call, and the
     * dialog is shown only if it is not already showing.
     */
    public void showConfirmDialog(final boolean forward) {
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "退出", "你的书写笔迹尚未提交，退出将不会保存，是否确认？");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }
        deleteSimpleView.setConfirmClickListener(v->{
            finish();
        });
        if (!penDeleteCompositionDialog.isShowing())
            penDeleteCompositionDialog.show();
    }

    /**
     * Builds the note brief from the first five non-null items in ascending index order, joined by
     * a full-width comma. The trailing comma is then cut. For example, items "a" and "b" give
     * "a，b", and no items give "".
     */
    private String getWordsBrief() {
        StringBuilder wordBuilder = new StringBuilder();
        for (int i = 0, count = 0; i < mPageNoteItemMap.size(); i++) {
            NoteItem item = mPageNoteItemMap.valueAt(i);
            if (item != null) {
                if (count >= 5)
                    break;
                wordBuilder.append(item.word);
                wordBuilder.append("，");
                count++;
            }
        }
        if (wordBuilder.length() > 0) {
            return wordBuilder.substring(0, wordBuilder.length() - 1);
        }
        return "";
    }

    /**
     * Posts a new note for the current page. Course, brief and page count go in the query string,
     * and the items go in the body as a URL-encoded "content=" field. Any reply that parses as a
     * JSON object counts as success. Callbacks run off the main thread, so each outcome is passed
     * back to mSuperHandler as a message.
     */
    private void createNote(int page) {

        String url;
        try {
            url = String.format("https://app.example/api2/penbook?uid=%s&skey=%s&type=%s&name=%s&brief=%s&pages=%d",
                    Pref.getUid(), Pref.getSkey(), "note_"+mCourse, mCourse, URLEncoder.encode(getWordsBrief(), "utf-8"), page);
            OkHttpClient okHttpClient = new OkHttpClient();

            RequestBody requestBody = RequestBody.create(MediaType.get("text/plain"),
                    "content=" + URLEncoder.encode(wordToPenWordData(), "utf-8"));
            Request request = new Request.Builder().url(url).post(requestBody).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mSuperHandler.obtainMessage(MSG_CREATE_NOTE_FAIL, "新建失败").sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        JSONObject object = new JSONObject(result);
                        mSuperHandler.obtainMessage(MSG_CREATE_NOTE_OK).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSuperHandler.obtainMessage(MSG_CREATE_NOTE_FAIL, "新建失败").sendToTarget();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the items of the note identified by mPbid with a PUT carrying the same brief and
     * content encoding as createNote. Success is judged the same way, by the reply parsing as
     * JSON.
     */
    private void updateNote(int page) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            String url = String.format("https://app.example/api2/penbook?uid=%s&skey=%s&brief=%s&pbid=%d&state=1",
                    Pref.getUid(), Pref.getSkey(), URLEncoder.encode(getWordsBrief(), "utf-8"), mPbid);
            RequestBody requestBody = RequestBody.create(MediaType.get("text/plain"),
                    "content=" + URLEncoder.encode(wordToPenWordData(), "utf-8"));
            Request request = new Request.Builder().url(url).put(requestBody).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mSuperHandler.obtainMessage(MSG_UPDATE_NOTE_FAIL, "添加失败").sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        JSONObject object = new JSONObject(result);
                        mSuperHandler.obtainMessage(MSG_UPDATE_NOTE_OK).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSuperHandler.obtainMessage(MSG_UPDATE_NOTE_FAIL, "添加失败").sendToTarget();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the page's kept strokes for word conversion. A failure only hides the loading view and
     * leaves the page at the queue head. A non-empty reply dequeues the page before parsing, so
     * the next success message moves on to the following page.
     */
    private void transfer(PageInfo pageInfo) {
        final PageInfo penData = pageInfo;

        PenHttp.exercisePointTransferWord("chinese".equals(mCourse) ? PenClientCtrl.BOOK_NOTE_CN_ID : PenClientCtrl.BOOK_NOTE_EN_ID,
                penData.validStrokes, "", mCourse, new ItgCallback() {

            @Override
            public void onFailure(String msg) {
                mSuperHandler.post(()->{hideLoading();});
            }
            @Override
            public void onResponse(String msg, int code) {
                if (TextUtils.isEmpty(msg)) {
                    onFailure("返回结果为null");
                    return;
                }
                DLog.e(msg);
                if (mRequestDatas.size() > 0)
                    mRequestDatas.remove(0);
                parseWord(msg, penData.page);
            }
        });
    }

    /**
     * Checks that the conversion reply is a JSON object, then sends it to the formatting endpoint
     * for the course. Anything other than "chinese" uses the English endpoint.
     */
    private boolean parseWord(String word, int page) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(word);
            if ("chinese".equals(mCourse)) {
                parseNoteByServer("http://format.example:12346/zh", word, page);
            } else {
                parseNoteByServer("http://format.example:12346/en", word, page);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            mSuperHandler.post(()->{hideLoading();});
            return false;
        }
    }

    /**
     * Formats the converted words on the server, merges the result into the page's items, then
     * saves. When a note id came back from the query the note is updated, and otherwise a new one
     * is created. A formatting failure reuses the update-failure message.
     */
    void parseNoteByServer(String serviceUrl, final String jsonData, int page) {
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url(serviceUrl)
                .addContent(jsonData, "application/json")
                .send(new ItgCallback(){
                    @Override
                    public void onResponse(String msg, int code) {
                        addNoteItem(page, msg);
                        if (mPbid > 0) {
                            updateNote(page);
                        } else {
                            createNote(page);
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        mSuperHandler.obtainMessage(MSG_UPDATE_NOTE_FAIL, "添加失败").sendToTarget();
                    }
                });
    }

    /**
     * Expects a JSON array of objects with "id" and "txt". Each entry replaces any loaded item
     * with the same index, and its mastered flag comes from the ticks recorded in onStrokeEnd. A
     * parse error stops at the bad entry but keeps the entries before it.
     */
    private void addNoteItem(int page, String data) {
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                int index = object.getInt("id");
                int key = page * 100 + index;
                NoteItem item = new NoteItem(index, mAllMasteredMap.get(key) == 1);
                item.word = object.getString("txt");
                mPageNoteItemMap.put(index, item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the page's items as a JSON array of index, word and mastered fields. A JSON error
     * yields "", so the upload would send empty content.
     */
    private String wordToPenWordData() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mPageNoteItemMap.size(); i++) {
                NoteItem item = mPageNoteItemMap.valueAt(i);
                if (item != null) {
                    JSONObject object = new JSONObject();
                    object.put("index", item.index);
                    object.put("word", item.word);
                    object.put("mastered", item.mastered);
                    array.put(object);
                }
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Loads the saved items of a page into the cleared map and records its note id. An "eid" of
     * 404 means no note exists yet, so the chain continues with an empty map. Both outcomes send
     * MSG_GET_PAGE_OK, and parse or network failures send MSG_GET_PAGE_FAIL.
     */
    private void queryNoteItem(int page) {
        mPageNoteItemMap.clear();
        PenHttp.queryNoteItem("note_"+mCourse, page, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mSuperHandler.obtainMessage(MSG_GET_PAGE_FAIL, "获取失败").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    JSONObject object = new JSONObject(result);
                    mPbid = object.optInt("pbid");
                    if (object.optInt("eid") == 404) {
                        mSuperHandler.obtainMessage(MSG_GET_PAGE_OK, page).sendToTarget();
                        return;
                    }
                    String content = object.getString("content");
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        int index = o.getInt("index");
                        // "mastered" is read strictly, so an entry without it fails the whole
                        // query. The word falls back to "" when it is missing.
                        NoteItem item = new NoteItem(index, o.getBoolean("mastered"));
                        item.word = o.optString("word");
                        mPageNoteItemMap.put(index, item);
                    }
                    mSuperHandler.obtainMessage(MSG_GET_PAGE_OK, page).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSuperHandler.obtainMessage(MSG_GET_PAGE_FAIL, "获取失败").sendToTarget();
                }
            }
        });
    }
}

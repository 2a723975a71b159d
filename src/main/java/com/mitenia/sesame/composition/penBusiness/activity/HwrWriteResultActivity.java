/*
 * Shows the outcome of one handwriting practice record: it fetches the record, builds a per-word
 * grouped list and a flat list of every attempt, and shows the average score. Network callbacks
 * never touch the list directly; they post numbered messages to mSuperHandler, and handleMessage
 * applies the results, shows errors or opens the next screen. Tapping a word header expands or
 * collapses its attempts. Tapping an attempt opens the evaluation screen, first fetching that
 * attempt's evaluation when it still holds only a link. On a first viewing, rank and reward
 * dialogs are chained through mMsgQueue, and the write button restarts practice for the lesson or
 * for the same words.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrDetailBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrDetailAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrLessonData;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;
import com.mitenia.sesame.composition.penBusiness.view.DialogHwrAwardView;
import com.mitenia.sesame.composition.penBusiness.view.DialogHwrResultView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * addClick registers listeners on mAdapter, so it relies on initData having created the adapter
 * first.
 */
public class HwrWriteResultActivity extends BaseDataBindActivity<ActivityHwrDetailBinding> {

    /**
     * Codes for messages posted to mSuperHandler; arg1 carries a list position or a reward count
     * depending on the code.
     */
    private static final int MSG_FAILE = 1;
    private static final int MSG_GET_DICTATION_OK = 7;
    private static final int MSG_GET_DICTATION_FAIL = 8;
    private static final int MSG_GET_LESSON_OK = 9;
    private static final int MSG_GET_LESSON_FAIL = 10;
    private static final int MSG_GET_EVAL_OK = 12;
    private static final int MSG_GET_EVAL_FAIL = 13;
    private static final int MSG_SHOW_AWARD = 14;
    private static final int MSG_SHOW_BADGE = 15;

    private static final int REQUEST_CODE = 10;

    private static final int REQUEST_CODE_APPEND = 11;

    private final int REQUEST_CODE_MEAN = 110;
    private String mLessonId;
    private PenSimpleView deleteSimpleView;
    private YqCommonDialog penDeleteCompositionDialog;
    private HwrDetailAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private List<HwrData> mGroupList;
    /**
     * Maps each word to its header entry. It is replaced wholesale by parseHwrDataList, and its
     * keys are the words reused for free practice.
     */
    private HashMap<String, HwrWordGroupData> mWordGroupMap = new HashMap<>();
    /**
     * Set from the evaluation response and passed on as the book number for the non-English
     * evaluation screen; zero means the default book is used.
     */
    private int mBookNo;
    private int mRecordId;

    private YqCommonDialog mCommonDialog;
    /**
     * Word to open on load: "*" expands every group, any other value expands only that word's
     * group, and empty leaves all groups collapsed.
     */
    private String mWord;
    private boolean mHideRewrite;

    /**
     * Flat list of every attempt in response order, shown in tile mode. Unlike the grouped list,
     * it also includes attempts without points.
     */
    private List<HwrData> mAllList = new ArrayList<>();
    private boolean mFirstShowRecord;
    private boolean mIsEnglishHwr;

    /**
     * Reward messages built but not yet sent. Each dialog's confirm or click removes and sends the
     * first one, so the rewards appear one after another in the order they were queued.
     */
    private List<Message> mMsgQueue = new ArrayList<>();
    /**
     * Integer average over all attempts, so 85 and 90 give 87.
     */
    private int mAveScore;
    /**
     * True shows the flat mAllList, and false shows the grouped mGroupList.
     */
    private boolean mIsTile;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the handler's thread, which is where the network results become view changes.
        switch (msg.what) {
            case MSG_FAILE:
                hideLoading();
                showError(msg);
                break;
            case MSG_GET_DICTATION_OK:
                hideLoading();
                // The span count is reset here because the response can change mIsEnglishHwr after
                // initData built the layout manager.
                mLayoutManager.setSpanCount(mIsEnglishHwr ? 2:5);
                // mGroupList stays null when the response body was empty, because parseHwrDataList
                // was not called.
                if (mGroupList == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                    return;
                }
                mDataBindingView.desc.setText("本次练习平均成绩：" + mAveScore);
                // The scroll position in arg1 only applies to the grouped list; a value of 0 means
                // no requested word, so no scroll happens.
                if (mIsTile) mAdapter.setNewData(mAllList);
                else {
                    mAdapter.setNewData(mGroupList);
                    if (msg.arg1 > 0) mDataBindingView.recyclerView.scrollToPosition(msg.arg1);
                }
                break;
            case MSG_GET_DICTATION_FAIL:
                hideLoading();
                showError(msg);
                break;
            case MSG_GET_LESSON_OK:
                // Gson returns null for an empty body, which lands here.
                if (msg.obj == null) {
                    hideLoading();
                    break;
                }


                HwrLessonData lesson = (HwrLessonData) msg.obj;
                // Non-VIP users with a locked lesson go to the lesson detail screen instead of
                // straight to writing.
                if (!Pref.isHwrVip() && lesson.lockme > 0) {
                    Intent intent = new Intent(HwrWriteResultActivity.this, HwrLessonDetailActivity.class);
                    intent.putExtra("lesson_id", mLessonId);
                    intent.putExtra("start_write", true);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    if (mIsEnglishHwr) intent.setClass(HwrWriteResultActivity.this, HwrEngWriteActivity.class);
                    else intent.setClass(HwrWriteResultActivity.this, HwrWriteActivity.class);
                    intent.putExtra("lesson_id", mLessonId);
                    // The lesson's hanzi are passed to Util.join with a comma separator, so the
                    // writing screen receives the lesson's own characters.
                    intent.putExtra("show_words", Util.join(",", lesson.hanzi));

                    startActivity(intent);
                }
                break;
            case MSG_GET_LESSON_FAIL:
                break;
            case MSG_GET_EVAL_OK:
                hideLoading();

                // arg1 is the tapped adapter position. The item there is the same object whose
                // evalResult was just replaced, so the evaluation screen receives the fetched
                // result.
                HwrData item = mAdapter.getItem(msg.arg1);
                gotoEvaluateAct(item);

                break;
            case MSG_GET_EVAL_FAIL:
                hideLoading();
                showError(msg);
                break;
            case MSG_SHOW_AWARD:
                // Each dialog's click handler sends the next queued message, so an award followed
                // by a badge shows as two dialogs in turn.
                showAwardDialog(msg.arg1);
                SimpleMediaPlayer.getInstance().playAssertAsync("success.mp3");
                break;
            case MSG_SHOW_BADGE:
                showBadgeDialog(msg.arg1);
                SimpleMediaPlayer.getInstance().playAssertAsync("success.mp3");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears every list and the word map so a reused instance does not mix a previous record's
        // entries into the new one.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        mWordGroupMap.clear();
        mAllList.clear();
        if (mGroupList != null) {
            mGroupList.clear();
            mGroupList = null;
        }
        // This is only a default; getHwrDetail sets it again from the response's userdef.
        mIsTile = false;

        // parseIntent reads getIntent(), so the new intent must be stored first.
        setIntent(intent);
        parseIntent();
        // With no record id, nothing is loaded.
        if (mRecordId > 0) getHwrDetail();
    }

    @Override
    public void initData() {
        // Must come before the layout manager is created, since the column count depends on
        // mIsEnglishHwr.
        parseIntent();
        mAdapter = new HwrDetailAdapter();
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // English attempts use 2 columns and others use 5.
        mLayoutManager = new GridLayoutManager(this, mIsEnglishHwr ? 2:5);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take the full row width, so each word group starts on its own line.
                return (mAdapter.getItemViewType(position) == HwrDetailAdapter.HEAD) ? (mIsEnglishHwr ? 2:5):1;

            }
        });
        mDataBindingView.recyclerView.setLayoutManager(mLayoutManager);

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (mHideRewrite) mDataBindingView.startWrite.setVisibility(View.INVISIBLE);
        showLoading();
        if (mRecordId > 0) getHwrDetail();
    }

    private void parseIntent() {
        mRecordId = getIntent().getIntExtra("record_id", 0);
        mLessonId = getIntent().getStringExtra("lesson_id");
        mWord = getIntent().getStringExtra("word");
        mFirstShowRecord = getIntent().getBooleanExtra("first_show", false);
        mHideRewrite = getIntent().getBooleanExtra("hide_rewrite", false);
        // Only lesson ids starting with "01" take the non-English path; a null id counts as
        // English until the response says otherwise.
        mIsEnglishHwr = (mLessonId == null || !mLessonId.startsWith("01"));
    }


    @Override
    public void addClick() {
        // 左上角返回键
        mDataBindingView.back.setOnClickListener((View view) -> finish());

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Headers are HwrWordGroupData, which is a subtype of HwrData; any other item is a
                // single attempt.
                HwrData item = (HwrData) adapter.getItem(position);
                if (item instanceof HwrWordGroupData) {
                    HwrWordGroupData groupData = (HwrWordGroupData) item;
                    if (groupData.expand) {
                        // Removing from the last child back to the first keeps the lower positions
                        // valid while the children are removed one by one.
                        for (int i = groupData.getGroupSize() - 1; i >= 0; i--) {
                            mAdapter.remove(position + 1 + i);
                        }
                    } else if (groupData.hwrDataList != null) {
                        // Inserts the group's attempts right after its header. A group created
                        // with an empty hwrDataList adds nothing.
                        mAdapter.addData(position + 1, groupData.hwrDataList);
                    }
                    groupData.expand = !groupData.expand;
                    // The whole list is refreshed because positions after the group have shifted.
                    adapter.notifyDataSetChanged();
                } else {
                    // An evalResult that still starts with "http" is the record link and has not
                    // been fetched yet. Once fetched, it holds the result and later taps go
                    // straight to the evaluation screen.
                    if (item.evalResult.startsWith("http")) getEvalResult(item.evalResult,item.word, position);
                    else gotoEvaluateAct(item);
                }
            }
        });

        mDataBindingView.startWrite.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                // Writing requires a connected pen; otherwise a one-item dialog offers the pen
                // connection screen.
                if (PenClientCtrl.getInstance(HwrWriteResultActivity.this).isBlueboothIsConnected()) {
                    if (TextUtils.isEmpty(mLessonId)) {
                        // Free practice without a lesson is allowed only for VIP users, and it
                        // reuses the words in this record.
                        if (Pref.isHwrVip()) {
                            Intent intent = new Intent();
                            if (mIsEnglishHwr) intent.setClass(HwrWriteResultActivity.this, HwrEngWriteActivity.class);
                            else intent.setClass(HwrWriteResultActivity.this, HwrWriteActivity.class);
                            intent.putExtra("lesson_id", mLessonId);
                            // Uses the keys of mWordGroupMap, so a word written several times
                            // appears only once.
                            intent.putExtra("show_words", Util.join(",", mWordGroupMap.keySet()));

                            startActivity(intent);
                        } else {
                            CToast.showCustomToast(getApplicationContext(), "自由练字需购买练字VIP");
                        }
                    } else {
                        getLessonInfo();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HwrWriteResultActivity.this);
                    builder.setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SkipUtil.gotoCommonActivity(HwrWriteResultActivity.this, BlueToothActivity.class);

                        }
                    }).create().show();
                }

            }
        });

        mDataBindingView.switchView.setOnClickListener(new OnAntiDoubleClickListener() {

            @Override
            public void onAntiDoubleClick(View v) {
                // Switching swaps the adapter data only; the groups' expand flags and their
                // inserted children are kept in mGroupList.
                mIsTile = !mIsTile;
                if (mIsTile) {
                    mAdapter.setNewData(mAllList);
                } else {
                    mAdapter.setNewData(mGroupList);
                }
            }
        });


    }

    private void getEvalResult(String evalResult, String word, int position) {
        showLoading();
        // The evalResult link is fetched with the user's skey and uid; success posts
        // MSG_GET_EVAL_OK with the tapped position.
        ItgNetSend.itg().builder(ItgNetSend.GET).url(evalResult).addParam("skey", Pref.getSkey()).addParam("uid", String.valueOf(Pref.getUid()))
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_EVAL_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String content = response.body().string();
                            if (!TextUtils.isEmpty(content)) {
                                JSONArray rootArray = new JSONArray(content);
                                // With a lesson, only the tapped word's group is updated, taken
                                // from the map built at load time.
                                if (!TextUtils.isEmpty(mLessonId)) {
                                    HwrWordGroupData groupData = mWordGroupMap.get(word);
                                    for (int i = 0; i < rootArray.length(); i++) {
                                        JSONObject obj = rootArray.getJSONObject(i);
                                        // Runs before the word check, so mBookNo ends up holding
                                        // the book_no of the last object in the array.
                                        mBookNo = obj.optInt("book_no");
                                        if (!word.equals(obj.getString("word"))) continue;

                                        // Replaces the first attempt that still holds this link. A
                                        // second object for the same word then fills the next such
                                        // attempt, because the first no longer matches.
                                        for (HwrData hwrData: groupData.hwrDataList) {
                                            if (evalResult.equals(hwrData.evalResult)) {
                                                String result = obj.getString("EvalResult");
                                                hwrData.evalResult = result;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // without a lesson, results are matched to the word's entries in order
                                    HashMap<String, Integer> map = new HashMap<>();
                                    // Results are filled across every word in the response, not
                                    // only the tapped one.
                                    for (int i = 0; i < rootArray.length(); i++) {
                                        JSONObject obj = rootArray.getJSONObject(i);
                                        String key = obj.getString("word");
                                        HwrWordGroupData groupData = mWordGroupMap.get(key);
                                        // The map keeps, per word, where the next search starts.
                                        // For example, two results for the same word fill attempt
                                        // 0 and then attempt 1, because after the first the map
                                        // holds 1.
                                        Integer index = map.get(key);
                                        if (index == null) index = 0;
                                        int posIndex = index;
                                        while (posIndex < groupData.hwrDataList.size() && !evalResult.equals(groupData.hwrDataList.get(posIndex).evalResult)) posIndex++;
                                        // If no remaining attempt of the word holds this link, the
                                        // result is skipped.
                                        if (posIndex >= groupData.hwrDataList.size()) continue;

                                        groupData.hwrDataList.get(posIndex).evalResult = obj.getString("EvalResult");
                                        map.put(key, posIndex+1);
                                    }
                                }
                            }

                            // Sent on success and also when the body is empty; in that case the
                            // item still holds the link.
                            mSuperHandler.obtainMessage(MSG_GET_EVAL_OK, position, 0).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_EVAL_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void gotoEvaluateAct(HwrData item) {
        // The evaluation screen reads the result and the stroke dots from MemCache under these
        // keys, which are stored for a single read.
        MemCache.cacheForGetOnce("hanzi_eval", item.evalResult);
        MemCache.cacheForGetOnce("hanzi_dots", item.pathBuilder.getAllDots());

        Intent intent = new Intent();
        if (mIsEnglishHwr) {
            intent.setClass(HwrWriteResultActivity.this, EngEvaluateActivity.class);
            // The English evaluation screen always gets the fixed book number 1004.
            intent.putExtra("book_no", 1004);
        } else {
            intent.setClass(HwrWriteResultActivity.this, HanziEvaluateActivity.class);
            // Falls back to PenClientCtrl.BOOK_HWR_CN_ID when no book_no has been seen.
            intent.putExtra("book_no", (mBookNo == 0) ? PenClientCtrl.BOOK_HWR_CN_ID: mBookNo);
        }
        intent.putExtra("word", item.word);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getHwrDetail() {
        showLoading();
        // The simple flag is 0 on a first viewing and 1 otherwise, so the fuller response with
        // rank and rewards is requested only the first time.
        ItgNetSend.itg().builder(ItgNetSend.GET).url("https://service.example/xiezi/user/records/" + mRecordId + "?simple=" + (mFirstShowRecord ? 0:1))
                .addParam("skey", Pref.getSkey()).addParam("uid", String.valueOf(Pref.getUid()))
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_DICTATION_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String content = response.body().string();
                            int pos = 0;
                            if (!TextUtils.isEmpty(content)) {
                                JSONObject rootObj = new JSONObject(content);
                                // A userdef containing "free" opens the record in tile mode.
                                mIsTile = rootObj.optString("userdef").contains("free");
                                // When no lesson id came in the intent, the language comes from
                                // the response: kebh, if present, becomes the lesson id; otherwise
                                // a userdef starting with "en" marks English.
                                if (TextUtils.isEmpty(mLessonId)) {
                                    if (TextUtils.isEmpty(rootObj.optString("kebh"))) mIsEnglishHwr = rootObj.optString("userdef").startsWith("en");
                                    else {

                                        mLessonId = rootObj.optString("kebh");
                                        mIsEnglishHwr = !mLessonId.startsWith("01");
                                    }
                                }
                                // Rewards are only queued on a first viewing; they are shown
                                // later, from the rank dialog's confirm button.
                                if (mFirstShowRecord) {
                                    int hongHua = rootObj.optInt("honghua");
                                    if (hongHua > 0) mMsgQueue.add(mSuperHandler.obtainMessage(MSG_SHOW_AWARD, hongHua, 0));

                                    int badge = rootObj.optInt("dengji");
                                    if (badge > 0) mMsgQueue.add(mSuperHandler.obtainMessage(MSG_SHOW_BADGE, badge, 0));

                                    JSONObject rank = rootObj.optJSONObject("rank");
                                    if (rank != null) {
                                        // Builds the rank dialog on the UI thread because it
                                        // creates and shows views.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mCommonDialog == null) mCommonDialog = new YqCommonDialog(HwrWriteResultActivity.this, R.style.custom_dialog2);

                                                DialogHwrResultView hwrView = new DialogHwrResultView(HwrWriteResultActivity.this);
                                                mCommonDialog.setContentView(hwrView);
                                                // Records without a lesson show the experience score
                                                // in the header, and lesson records show the lesson
                                                // rank.
                                                if (TextUtils.isEmpty(rootObj.optString("kebh"))) hwrView.setScoreHead(rootObj.optInt("jingyan"));
                                                else hwrView.setRank(rank.optInt("rankke"));
                                                int users = rootObj.optInt("users");
                                                int jingyanPM = rootObj.optInt("zjingyanrank");

                                                // Percentage of users at or below this rank. With 50
                                                // users and rank 1 it gives 100, and with rank 50 it
                                                // gives 2. The users > 0 check avoids dividing by
                                                // zero.
                                                if (users > 0) hwrView.setScore(rootObj.optInt("jingyan"), rootObj.optInt("zjingyan"), (users+1-jingyanPM)*100f/users);
                                                // The button reads as claiming a reward only when
                                                // reward messages are waiting in the queue.
                                                hwrView.mConfirm.setText(mMsgQueue.size() > 0 ? "领取奖励":"确认");
                                                hwrView.mConfirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mCommonDialog.dismiss();
                                                        // Sends the first queued reward, which opens the
                                                        // next dialog through handleMessage.
                                                        if (mMsgQueue.size() > 0) mMsgQueue.remove(0).sendToTarget();
                                                    }
                                                });
                                                mCommonDialog.show();
                                            }
                                        });
                                    }
                                }

                                // The returned position travels in arg1 to the grouped list's
                                // scroll.
                                pos = parseHwrDataList(rootObj.getString("records"));
                            }

                            // pos stays 0 when the body is empty, so no scroll happens.
                            mSuperHandler.obtainMessage(MSG_GET_DICTATION_OK, pos, 0).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    // Returns the list position to scroll to for the requested word
    private int parseHwrDataList(String str) throws JSONException {
        JSONArray rootArray = new JSONArray(str);
        List<HwrData> groupList = new ArrayList<>();
        List<HwrData> allList = new ArrayList<>();
        HashMap<String, HwrWordGroupData> wordGroupMap = new HashMap<>();
        int count = 0, all_score = 0;
        // Each record element holds one link and a list of attempts in objs; all attempts of an
        // element share that link.
        for (int i = 0; i < rootArray.length(); i++) {
            JSONObject obj = rootArray.optJSONObject(i);
            String curl = obj.optString("url");
            if (!curl.startsWith("http")) curl = "https://" + curl;
            JSONArray jsonArray = obj.getJSONArray("objs");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = jsonArray.getJSONObject(j);
                String word = object.optString("word");
                HwrData hwrData = new HwrData();
                hwrData.word = word;
                hwrData.score = object.getInt("fen");
                hwrData.itemType = mIsEnglishHwr ? HwrDetailAdapter.BODY_EN:HwrDetailAdapter.BODY;
                hwrData.points = object.optString("points");
                // The link is stored here until a tap replaces it with the fetched evaluation.
                hwrData.evalResult = curl;
                allList.add(hwrData);
                HwrWordGroupData groupData;
                if (wordGroupMap.containsKey(word)) {
                    groupData = wordGroupMap.get(word);
                    int lSize = groupData.hwrDataList.size();
                    // Running average using the size of the list before the new attempt is added.
                    // For example, with 2 stored attempts averaging 80, a score of 90 gives
                    // (2*80+90)/3. The list only counts attempts with points.
                    groupData.averScore = (lSize * groupData.averScore + hwrData.score) / (lSize + 1);
                    // Attempts without points are scored and averaged but are not listed under
                    // their group.
                    if (!TextUtils.isEmpty(hwrData.points)) groupData.hwrDataList.add(hwrData);
                } else {
                    groupData = new HwrWordGroupData();
                    groupData.itemType = HwrDetailAdapter.HEAD;
                    groupData.word = word;
                    groupData.averScore = hwrData.score;
                    groupData.expand = false;
                    groupData.hwrDataList = new ArrayList<>();
                    if (!TextUtils.isEmpty(hwrData.points)) groupData.hwrDataList.add(hwrData);
                    groupList.add(groupData);
                    wordGroupMap.put(word, groupData);
                }
                all_score += hwrData.score;
                count++;
            }
        }
        int index;
        // Expands groups in the list before it is shown, so the loop index ends up as a list
        // position.
        if (!TextUtils.isEmpty(mWord)) {
            for (index = 0; index < groupList.size(); index++) {
                HwrWordGroupData data = (HwrWordGroupData) groupList.get(index);
                if ("*".equals(mWord)) {
                    if (data.hwrDataList != null) {
                        data.expand = true;
                        groupList.addAll(index + 1, data.hwrDataList);
                        // Skips past the children just inserted, so the loop only ever casts
                        // headers to HwrWordGroupData.
                        index += data.hwrDataList.size();
                    }
                } else if (mWord.equals(data.word)) {
                    if (data.hwrDataList != null) {
                        data.expand = true;
                        groupList.addAll(index + 1, data.hwrDataList);
                    }
                    break;
                }
            }
        } else index = 0;

        // The new lists replace the fields only after parsing has succeeded; a JSON error leaves
        // the earlier ones in place.
        mGroupList = groupList;
        mAllList = allList;
        mWordGroupMap = wordGroupMap;
        // With no attempts, the average is 0 instead of dividing by zero.
        mAveScore = (count > 0) ? all_score/count:0;
        return index;
    }

    private void showAwardDialog(int count) {
        // The same dialog is reused for every reward, with its content view replaced each time.
        if (mCommonDialog == null) mCommonDialog = new YqCommonDialog(HwrWriteResultActivity.this, R.style.custom_dialog2);

        DialogHwrAwardView hwrView = new DialogHwrAwardView(HwrWriteResultActivity.this);
        mCommonDialog.setContentView(hwrView);
        // Tapping anywhere on the view closes it and moves on to the next queued reward.
        hwrView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
                if (mMsgQueue.size() > 0) mMsgQueue.remove(0).sendToTarget();
            }
        });
        hwrView.mCount.setText("x " + count);
        mCommonDialog.show();
    }

    private void showBadgeDialog(int badge) {
        if (mCommonDialog == null) mCommonDialog = new YqCommonDialog(HwrWriteResultActivity.this, R.style.custom_dialog2);

        DialogHwrAwardView hwrView = new DialogHwrAwardView(HwrWriteResultActivity.this);
        mCommonDialog.setContentView(hwrView);
        hwrView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
                if (mMsgQueue.size() > 0) mMsgQueue.remove(0).sendToTarget();
            }
        });
        // Values 1 and 2 choose the first two badges; any other positive value shows the third.
        hwrView.mAward.setImageResource(badge == 1 ? R.mipmap.badge_copper_icon:(badge == 2 ? R.mipmap.badge_silver_icon:R.mipmap.badge_gold_icon));
        hwrView.mCount.setVisibility(View.GONE);
        hwrView.mName.setText(badge == 1 ? "青铜":(badge == 2 ? "白银":"黄金"));
        hwrView.mName.setVisibility(View.VISIBLE);
        mCommonDialog.show();
    }

    private void getLessonInfo() {
        // The lesson id is appended to a fixed textbook path.
        ItgNetSend.itg().builder(ItgNetSend.GET).url("https://service.example/xiezi/jiaocais/01/ces/011a/kes/" + mLessonId)
                .addParam("skey", Pref.getSkey()).addParam("uid", String.valueOf(Pref.getUid()))
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_LESSON_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String content = response.body().string();

                            Gson gson = new Gson();
                            // Gson maps the body to HwrLessonData; MSG_GET_LESSON_OK then reads
                            // lockme and hanzi from it.
                            HwrLessonData lesson = gson.fromJson(content, HwrLessonData.class);

                            DispatchUtil.sendMessage(MSG_GET_LESSON_OK, lesson, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error is reported as MSG_GET_LESSON_FAIL, which
                            // handleMessage takes no action on.
                            DispatchUtil.sendMessage(MSG_GET_LESSON_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }
}

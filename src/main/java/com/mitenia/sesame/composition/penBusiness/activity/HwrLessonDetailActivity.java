/*
 * Shows one handwriting lesson as a list of characters or English words, gates practice behind a
 * lock that can be lifted by spending a count of "honghua" or by becoming VIP, and launches
 * pen-writing or word-card screens. Each network request runs asynchronously and posts its parsed
 * result or failure to mSuperHandler, so list, lock and toast updates all happen in handleMessage.
 * Loading starts in initData with the lesson request; for Chinese lessons its reply triggers the
 * per-character request, whose reply fills the list and may auto-start writing. A local broadcast
 * marks the record list stale, and onStart reloads it. The lock and VIP flags are read together in
 * every gated action: the lock applies only when the user is not VIP and mIsLock is true.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityHwrLessonDetailBinding;
import com.mitenia.sesame.composition.myBusiness.activity.VipActivity;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrCharAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrCharData;
import com.mitenia.sesame.composition.penBusiness.data.HwrLessonData;
import com.mitenia.sesame.composition.penBusiness.data.HwrRecordData;
import com.mitenia.sesame.composition.penBusiness.data.HwrUserInfo;
import com.mitenia.sesame.composition.penBusiness.view.DialogHwrUnlockView;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HwrLessonDetailActivity extends BaseDataBindActivity<ActivityHwrLessonDetailBinding> {
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE_RECORD = 110;
    private String mLessonName;
    private String mLessonId;
    private HwrCharAdapter mAdapter;
    /**
     * Message codes posted to mSuperHandler by the network callbacks; every failure code shares
     * one branch in handleMessage that hides loading and calls showError.
     */
    private static final int MSG_FAILE = 1;
    private static final int MSG_GET_CHAR_OK = 7;
    private static final int MSG_GET_CHAR_FAIL = 8;
    private static final int MSG_GET_LESSON_OK = 9;
    private static final int MSG_GET_LESSON_FAIL = 10;
    private static final int MSG_TRANSLATE_FINISH = 11;
    private static final int MSG_GET_LESSON_RECORD_OK = 12;
    private static final int MSG_GET_LESSON_RECORD_FAIL = 13;
    private static final int MSG_GET_USERINFO_FAIL = 20;
    private static final int MSG_GET_USERINFO_OK = 19;
    private static final int MSG_UNLOCK_LESSON_OK = 21;
    private static final int MSG_UNLOCK_LESSON_FAIL = 22;
    private static final int REQUEST_CODE_SINGLE_WORD = 11;
    /**
     * Records of this lesson from the last records request; only the first entry is used, by the
     * last-record button.
     */
    private List<HwrRecordData> mRecordList;
    /**
     * Set by the "update_hwr_record" broadcast and consumed in onStart, so records are reloaded
     * once when the screen becomes visible again rather than inside the receiver.
     */
    private boolean mNeedRefresh;
    /**
     * Request from the launching intent to open the writing screen as soon as the character list
     * has loaded; cleared after it is acted on so it fires once.
     */
    private boolean mStartWrite;
    /**
     * The lesson's hanzi entries joined by Util.join with a comma argument; used both as the path
     * of the character request and as the "show_words" extra for the writing screens.
     */
    private String mAllChar;
    /**
     * True when the lesson reply has lockme greater than zero; gated actions test it together with
     * Pref.isHwrVip(), so a VIP user is never blocked by it.
     */
    private boolean mIsLock;
    /**
     * Cost of unlocking, taken from the lesson's jshonghua and shown in the unlock dialog.
     */
    private int mUnlockHonghuaCount;
    /**
     * Built lazily on the first showUnlockDialog call and reused afterwards, so its click
     * listeners are attached only once.
     */
    YqCommonDialog mCommonDialog;
    DialogHwrUnlockView mDialogView;
    /**
     * Chosen once in initData from the lesson id prefix; decides the row layout, the language sent
     * to the word search, the write screen and whether character details are fetched.
     */
    private boolean mIsEnglishLesson;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_LESSON_OK:
                // A null lesson object ends loading without touching the list, so the screen keeps
                // the title passed in the intent.
                if (msg.obj == null) {
                    hideLoading();
                    return;
                }

                HwrLessonData lesson = (HwrLessonData) msg.obj;
                mDataBindingView.title.setText(lesson.keming);
                mAllChar = Util.join(",", lesson.hanzi);
                mUnlockHonghuaCount = lesson.jshonghua;
                mIsLock = lesson.lockme > 0;
                mAdapter.setLock(mIsLock);
                // The lock icon is drawn on the start button only for a locked lesson seen by a
                // non-VIP user. setCompoundDrawables uses the drawable's own bounds, so setBounds
                // must come first or nothing is drawn.
                if (!Pref.isHwrVip() && mIsLock) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.hwr_lock_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mDataBindingView.startWrite.setCompoundDrawables(drawable, null, null, null);
                }

                // English lessons finish loading here; Chinese lessons keep the loading view up
                // until getCharInfo replies with MSG_GET_CHAR_OK or MSG_GET_CHAR_FAIL.
                if (mIsEnglishLesson) {
                    hideLoading();

                    // English lessons list the words directly, no per-character lookup
                    List<HwrCharData> words = new ArrayList<>();
                    for (String w : lesson.hanzi) {
                        HwrCharData wd = new HwrCharData();
                        wd.hanzi = w;
                        words.add(wd);
                    }

                    mAdapter.setNewData(words);
                } else {
                    getCharInfo();
                }

                break;
            case MSG_GET_CHAR_OK:
                hideLoading();

                // A null list means the parser produced nothing, so a toast is shown and any
                // pending start-write request is left unhandled.
                List<HwrCharData> charList = (List<HwrCharData>) msg.obj;
                if (charList == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                    return;
                }

                mAdapter.setNewData(charList);
                // Honours the start_write extra only after the list is filled, because
                // onClickStartWrite does nothing when the adapter holds no data.
                if (mStartWrite) {
                    onClickStartWrite();
                    mStartWrite = false;
                }
                break;
            case MSG_GET_CHAR_FAIL:
            case MSG_GET_LESSON_FAIL:
            case MSG_FAILE:
            case MSG_GET_USERINFO_FAIL:
            case MSG_UNLOCK_LESSON_FAIL:
                hideLoading();
                showError(msg);
                break;
            case MSG_GET_LESSON_RECORD_OK:
                mRecordList = (List<HwrRecordData>) msg.obj;
                // The last-record button is shown only when at least one record exists; an empty
                // or null reply leaves its visibility as it was.
                if (mRecordList != null && mRecordList.size() > 0) {
                    mDataBindingView.lastRecord.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_GET_USERINFO_OK:
                HwrUserInfo userInfo = (HwrUserInfo) msg.obj;
                hideLoading();
                // A null parse result silently ends the flow, with no dialog and no error.
                if (userInfo != null)
                    showUnlockDialog(userInfo.honghua);
                break;
            case MSG_UNLOCK_LESSON_OK:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "课程解锁成功");
                // Clears the lock locally and redraws every row so the adapter's new lock state
                // and the removed button icon apply without reloading the lesson.
                mIsLock = false;
                mAdapter.setLock(false);
                mDataBindingView.startWrite.setCompoundDrawables(null, null, null, null);
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                break;
            case MSG_GET_LESSON_RECORD_FAIL:
                break;

            // order info requested through TcpUtil.getOrderInfo
            case 10026: {
                NetAccountInfo netAccountInfo = (NetAccountInfo) msg.obj;
                // Any order whose type is "vip2" marks the user as VIP in Pref; other orders leave
                // the stored flag as it was. The icon and rows are then refreshed only if the
                // stored flag ends up true, which may also reflect an earlier VIP state.
                if (netAccountInfo.getOrder() != null) {
                    for (NetAccountOrder o : netAccountInfo.getOrder()) {
                        if ("vip2".equals(o.getType())) {
                            Pref.setHwrVip(true);
                            break;
                        }
                    }
                }

                if (Pref.isHwrVip()) {
                    mDataBindingView.startWrite.setCompoundDrawables(null, null, null, null);
                    mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                }
            }
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Lets an already open screen be asked to start writing again; unlike initData, this acts
        // at once because the list may already be loaded.
        mStartWrite = intent.getBooleanExtra("start_write", false);
        if (mStartWrite) {
            onClickStartWrite();
            mStartWrite = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloads records only after a broadcast set the flag, and clears it so later onStart
        // calls make no request.
        if (mNeedRefresh) {
            getLessonRecord();
            mNeedRefresh = false;
        }
    }

    @Override
    public void initData() {
        mLessonId = getIntent().getStringExtra("lesson_id");
        mLessonName = getIntent().getStringExtra("lesson_name");
        // start_write defaults to false, so a plain launch only shows the list.
        mStartWrite = getIntent().getBooleanExtra("start_write", false);

        // lesson ids starting with "01" are Chinese lessons
        mIsEnglishLesson = mLessonId == null || !mLessonId.startsWith("01");

        mDataBindingView.title.setText(mLessonName);

        mAdapter = new HwrCharAdapter(this, mIsEnglishLesson ? R.layout.hwr_enword_item : R.layout.hwr_char_item);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // life of the activity, including while it is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("update_hwr_record"));

        // The lesson and record requests run in parallel; only the lesson chain ends the loading
        // view.
        showLoading();
        getLessonInfo();
        getLessonRecord();
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> {
                    finish();
                }
        );

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row children behave differently: tapping the word opens the card page without
                // the lock check, while the demo child is gated by the lock and opens the full
                // page.
                HwrCharData cd = (HwrCharData) adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.word:
                        searchWords(cd, false);
                        break;
                    case R.id.demo:
                        if (!Pref.isHwrVip() && mIsLock) {
                            getUserInfo();
                        } else {
                            searchWords(cd, true);
                        }
                        break;
                }
            }
        });

        // Tapping a row outside its children behaves like the demo child: locked for non-VIP
        // users, otherwise the full card page.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!Pref.isHwrVip() && mIsLock) {
                getUserInfo();
            } else {
                searchWords(mAdapter.getItem(position), true);
            }
        });

        mDataBindingView.startWrite.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                onClickStartWrite();
            }
        });

        mDataBindingView.lastRecord.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {

                // The first record is taken as the latest one; the button does nothing while
                // records have not loaded.
                if (mRecordList != null && mRecordList.size() > 0) {
                    HwrRecordData rd = mRecordList.get(0);

                    Intent intent = new Intent(HwrLessonDetailActivity.this, HwrWriteResultActivity.class);
                    intent.putExtra("record_id", rd.recid);
                    intent.putExtra("lesson_id", rd.kebh);
                    // Passes "*" as the word together with the record's own lesson id rather than
                    // mLessonId.
                    intent.putExtra("word", "*");

                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Locked lessons for non-VIP users start the unlock flow instead. Otherwise writing needs a
     * connected pen and a non-empty list; with no pen, a one-item dialog offers to open the
     * Bluetooth screen, and with an empty list nothing happens.
     */
    private void onClickStartWrite() {
        if (!Pref.isHwrVip() && mIsLock) {
            getUserInfo();
        } else {
            if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    if (mIsEnglishLesson) {
                        // Both write screens receive the same lesson id and the comma-joined
                        // words; only the target activity differs by language.
                        startActivity(new Intent(this, HwrEngWriteActivity.class)
                                .putExtra("show_words", mAllChar)
                                .putExtra("lesson_id", mLessonId)
                        );
                    } else {
                        Intent intent = new Intent(this, HwrWriteActivity.class);
                        intent.putExtra("lesson_id", mLessonId);
                        intent.putExtra("show_words", mAllChar);
                        startActivity(intent);
                    }
                }
            } else {
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SkipUtil.gotoCommonActivity(HwrLessonDetailActivity.this, BlueToothActivity.class);
                            }
                        }).create().show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code with RESULT_OK triggers a fresh order query. Its reply is handled in
        // the 10026 branch of handleMessage, which may grant VIP after a purchase started from the
        // unlock dialog.
        if (resultCode == Activity.RESULT_OK) {
            TcpUtil.getOrderInfo(mSuperHandler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Only sets a flag; the reload itself waits for onStart.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_hwr_record".equals(intent.getAction())) {
                mNeedRefresh = true;
            }
        }
    };

    /**
     * Looks up the tapped word or character and opens it as a web card. showall selects the full
     * page for Chinese cards and has no effect for English ones.
     */
    private void searchWords(HwrCharData hcd, boolean showall) {
        PenHttp.searchWords(hcd.hanzi, mIsEnglishLesson ? "english" : "chinese", new ItgCallback() {
            @Override
            public void onFailure(String errString) {
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, errString, mSuperHandler);
            }

            @Override
            public void onResponse(String response, int code) {
                hideLoading();

                try {
                    JSONObject result = new JSONObject(response);
                    // A missing or false "exist" field is treated as not found and reported
                    // through MSG_FAILE, which shows the error via handleMessage.
                    if (!result.optBoolean("exist")) {
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到该字词，请确认是否为常用字词").sendToTarget();
                    } else {
                        String url;
                        // The Chinese card URL carries uid, skey, the entity type from the search
                        // reply and a fixed property name; the English URL carries only uid and
                        // the word.
                        if (!mIsEnglishLesson) {
                            String entitytype = result.optString("entitytype");
                            url = "https://www.inkpad.example/h5/hanyu_sp/" + (showall ? "all.html" : "") + "?tid=" + Pref.getUid()
                                    + "&skey=" + Pref.getSkey()
                                    + "&entityname=" + hcd.hanzi
                                    + "&entitytype=" + entitytype
                                    + "&propname=含义";
                        } else
                            url = "http://www.inkpad.example/h5/yingyu_sp/?tid=" + Pref.getUid()
                                    + "&entityname=" + hcd.hanzi;

                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        if (!mIsEnglishLesson)
                            bundle.putString("web_title", "字词卡片");
                        else
                            bundle.putString("web_title", "单词卡片");
                        SkipUtil.gotoWebActivity(HwrLessonDetailActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the lesson by the path from formatPath; if the id is too short that path is empty
     * and the base URL alone is requested.
     */
    private void getLessonInfo() {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.inkpad.example/xiezi" + formatPath(mLessonId))
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_LESSON_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Any parse or body-read failure becomes MSG_GET_LESSON_FAIL, so the
                            // loading view is always ended through the handler.
                            HwrLessonData lessonData = new Gson().fromJson(response.body().string(), HwrLessonData.class);
                            DispatchUtil.sendMessage(MSG_GET_LESSON_OK, lessonData, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_LESSON_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    // Builds the textbook/volume/lesson path from the prefixes of the lesson id
    String formatPath(String lessonId) {
        // Needs more than four characters; null or shorter ids yield an empty path. Example:
        // "01020304" gives fp "01" and sp "0102", producing "/jiaocais/01/ces/0102/kes/01020304".
        if (lessonId != null && lessonId.length() > 4) {
            String fp = lessonId.substring(0, 2);
            String sp = lessonId.substring(0, 4);

            return String.format("/jiaocais/%s/ces/%s/kes/%s", fp, sp, lessonId);
        } else return "";
    }

    /**
     * Requests details for all characters at once, using mAllChar as the last path segment; it
     * must run after MSG_GET_LESSON_OK has set mAllChar.
     */
    private void getCharInfo() {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.inkpad.example/xiezi/hanzis/" + mAllChar)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_CHAR_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String json = response.body().string();
                            List<HwrCharData> list;
                            // a single character comes back as an object, several as an array
                            if (json.startsWith("{")) {
                                list = new ArrayList<>();
                                list.add(new Gson().fromJson(json, HwrCharData.class));
                            } else {
                                list = new Gson().fromJson(json, new TypeToken<List<HwrCharData>>() {
                                }.getType());
                            }

                            DispatchUtil.sendMessage(MSG_GET_CHAR_OK, list, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_CHAR_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Loads the user's records for this lesson by lesson id. A network failure is ignored, and a
     * parse failure is posted with a code that handleMessage also ignores, so the last-record
     * button just stays as it was.
     */
    private void getLessonRecord() {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.inkpad.example/xiezi/user/records/search")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("kebh", mLessonId)
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            List<HwrRecordData> recordList = new Gson().fromJson(response.body().string(), new TypeToken<List<HwrRecordData>>() {
                            }.getType());
                            DispatchUtil.sendMessage(MSG_GET_LESSON_RECORD_OK, recordList, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_LESSON_RECORD_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Shows the unlock choice with the lesson cost and the user's current count. The unlock button
     * dismisses the dialog and sends the unlock request; the VIP button opens VipActivity for a
     * result, which leads to onActivityResult.
     */
    void showUnlockDialog(int honghua) {
        if (mCommonDialog == null) {
            mDialogView = new DialogHwrUnlockView(this);
            mCommonDialog = new YqCommonDialog(this, R.style.custom_dialog2);
            mCommonDialog.setContentView(mDialogView);

            mDialogView.mUnlockLesson.setOnClickListener(new OnAntiDoubleClickListener() {
                @Override
                public void onAntiDoubleClick(View v) {
                    unlockLesson();
                    mCommonDialog.dismiss();
                }
            });

            mDialogView.mVip.setOnClickListener(new OnAntiDoubleClickListener() {
                @Override
                public void onAntiDoubleClick(View v) {
                    mCommonDialog.dismiss();

                    Intent intent = new Intent(HwrLessonDetailActivity.this, VipActivity.class);
                    intent.putExtra("intent_extra_bundle", (Bundle) null);
                    startActivityForResult(intent, 111);
                }
            });
        }

        // Texts are refreshed on every call because the dialog is reused, and the balance passed
        // in can differ between calls.
        mDialogView.mIntro.setText(String.format("解锁该课程，需要消耗%d朵小红花", mUnlockHonghuaCount));
        mDialogView.mHonghua.setText(String.format("当前剩余%d朵", honghua));

        mCommonDialog.show();
    }

    /**
     * Fetches the user's current honghua balance with simple=1; a successful reply opens the
     * unlock dialog through MSG_GET_USERINFO_OK.
     */
    void getUserInfo() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.inkpad.example/xiezi/user")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("simple", "1")
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String errString) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_USERINFO_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        HwrUserInfo userInfo = new Gson().fromJson(response, HwrUserInfo.class);
                        mSuperHandler.obtainMessage(MSG_GET_USERINFO_OK, userInfo).sendToTarget();
                    }
                });
    }

    /**
     * Sends a PUT to unlock this lesson and shows loading until the handler receives either the OK
     * or the FAIL message.
     */
    void unlockLesson() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("http://app.inkpad.example/xiezi" + String.format("/kes/%s/unlock", mLessonId))
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String errString) {
                        mSuperHandler.sendEmptyMessage(MSG_UNLOCK_LESSON_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        HwrLessonData lessonData = new Gson().fromJson(response, HwrLessonData.class);

                        // Success is judged by the returned lesson id matching this lesson; any
                        // other reply is reported as an unlock failure.
                        if (mLessonId.equals(lessonData.kebh)) {
                            mSuperHandler.obtainMessage(MSG_UNLOCK_LESSON_OK, lessonData).sendToTarget();
                        } else
                            mSuperHandler.obtainMessage(MSG_UNLOCK_LESSON_FAIL, "课程解锁失败").sendToTarget();
                    }
                });
    }

    /**
     * Supplies the layout that matches the ActivityHwrLessonDetailBinding type used for
     * mDataBindingView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_lesson_detail;
    }

}

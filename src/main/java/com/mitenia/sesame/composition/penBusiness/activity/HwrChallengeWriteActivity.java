/*
 * Runs a timed stroke-order challenge: a word list is fetched from the server, one word per level
 * is shown, and smart-pen dots are routed into a 140-cell grid. A single written character is then
 * sent for evaluation, and the level advances or the session ends depending on the score. Network
 * callbacks and the countdown never touch views directly; they post messages to mSuperHandler, and
 * handleMessage does the UI work. The dot listener is active only between onStart and onStop. The
 * confirm button starts a self-reposting one-second countdown, which commit2 stops before
 * submitting.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galvero.structure.DotType;
import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrChallengeWriteBinding;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrWriteCellAdapter;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.PenData;
import com.mitenia.sesame.composition.penBusiness.utils.HandwritingbookSeparator;
import com.mitenia.sesame.composition.penBusiness.view.DialogHwrChallengeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwrChallengeWriteActivity extends BaseDataBindActivity<ActivityHwrChallengeWriteBinding> {

    /**
     * Message codes dispatched in handleMessage; the network callbacks and the countdown post them
     * to mSuperHandler so that view updates run there.
     */
    private static final int MSG_TRANSFER_OK = 1;
    private static final int MSG_TRANSFER_FAIL = 2;
    private static final int MSG_GET_CHALLENGE_WORDS_OK = 5;
    private static final int MSG_GET_CHALLENGE_WORDS_FAIL = 6;
    private static final int MSG_ONE_SECOND = 7;

    /**
     * Seconds allowed per word; it is sent as arg1 of the first countdown message, and arg1 is
     * decremented on each tick.
     */
    private static final int TOTAL_SECOND = 30;

    /**
     * Words from the server in level order; mShowIndex indexes into it, and the UI shows
     * mShowIndex + 1 as the level.
     */
    private String[] mShowWords;
    /**
     * Number of levels offered by the picker, derived from the stored best level in initData.
     */
    private int mSelectableCount;
    private String[] mSelectUnitItems;
    private Typeface mWordFont;
    private LinkedHashMap<Integer, PenData> mPageMapPosition = new LinkedHashMap<>();
    private HwrWriteCellAdapter mAdapter;
    private List<HwrData> mWords = new ArrayList<>();
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;
    /**
     * Zero-based index of the current word and level.
     */
    int mShowIndex;
    /**
     * Time of the last wrong-book toast, used to show that toast at most once every 2000 ms.
     */
    private long mLastEmitTime;
    private int mNestScorllY = 0;
    /**
     * Adapter position receiving pen dots, or -1 when none; it is reset after an evaluation so the
     * next pen-down selects its cell again.
     */
    private int mCurCellIndex = -1;
    /**
     * True from a pen-down inside a cell until the pen-up dot; while true, dots go straight to
     * mCurHwrData without a cell lookup.
     */
    private boolean mIsPenDown;
    /**
     * Set from the last evaluation (true on a pass); while true, back navigation asks for
     * confirmation instead of finishing.
     */
    private boolean mIsInMatch;
    /**
     * Gates the countdown re-post; commit2 clears it, so the next tick ends the chain.
     */
    private boolean mIsTimerRunning;
    private float mAverScore;
    private HwrData mCurHwrData;
    /**
     * Result dialog created on first use and reused for every result.
     */
    private YqCommonDialog mCommonDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_challenge_write;
    }


    @Override
    public void beforeOnCreate() {
        // Keeps the screen on for the whole session, including while the pen is in use.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPageMapPosition.clear();
    }

    @Override
    public void initData() {
        mWordFont = Typeface.createFromAsset(getAssets(), "simkai.ttf");
        mDataBindingView.word.setTypeface(mWordFont);
        mAdapter = new HwrWriteCellAdapter();
        // Ten columns over 140 cells gives 14 rows; cell indices from
        // HandwritingbookSeparator.getCellIndex are used directly as adapter positions.
        mDataBindingView.recyclerView.setLayoutManager(new GridLayoutManager(this, 10));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mDataBindingView.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        List<HwrData> data = new ArrayList<>();
        for (int i = 0; i < 140; i++) {
            data.add(new HwrData());
        }
        mAdapter.addData(data);
        // Worked example: a best of 0–9 gives 1 selectable level, and a best of 14 gives 14 / 2 +
        // 1 = 8.
        mSelectableCount = Pref.getLevelBest() < 10 ? 1 : Pref.getLevelBest() / 2 + 1;

        // With a stored best, the highest selectable level is preselected; for a best of 14,
        // mShowIndex becomes 7 and the label shows level 8.
        if (Pref.getLevelBest() > 0) {
            mDataBindingView.best.setText(String.format("最好成绩：\n\t第%d关", Pref.getLevelBest()));
            mShowIndex = mSelectableCount - 1;
            mDataBindingView.selectUnit.setText(String.format("第%d关", mSelectableCount));
        }
        // Asynchronous; the outcome arrives as MSG_GET_CHALLENGE_WORDS_OK or
        // MSG_GET_CHALLENGE_WORDS_FAIL.
        getChallengeWords();
    }


    @Override
    public void addClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Same rule as onBackPressed: confirm first while mIsInMatch is set, otherwise close.
        mDataBindingView.back.setOnClickListener(v -> {
            if (mIsInMatch) {
                showConfirmDialog(false);
            } else {
                finish();
            }
        });
        mDataBindingView.commit.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                commit2();
            }
        });
        // Long-press wipes a cell's result and strokes so it can be rewritten; returning false
        // leaves the event unconsumed.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                HwrData item = (HwrData) adapter.getItem(position);
                if (!TextUtils.isEmpty(item.evalResult) || item.pathBuilder != null) {
                    item.evalResult = null;
                    item.pathBuilder.clearAllDots();
                    adapter.notifyItemChanged(position);
                }
                return false;
            }
        });

        mDataBindingView.selectUnit.setOnClickListener(v -> {
            // The picker labels are built once on the first tap from mSelectableCount and reused
            // afterwards.
            if (mSelectUnitItems == null) {
                mSelectUnitItems = new String[mSelectableCount];
                for (int i = 0; i < mSelectableCount; i++) {
                    mSelectUnitItems[i] = String.format("第%d关", i + 1);
                }
            }
            new AlertDialog.Builder(this)
                    .setItems(mSelectUnitItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The picked row index is used as the zero-based level, and the label
                            // shows it plus one.
                            mShowIndex = i;
                            mDataBindingView.selectUnit.setText(String.format("第%d关", i + 1));
                        }
                    }).create().show();
        });

        // The empty listener makes the overlay consume taps so that views underneath it don't
        // react.
        mDataBindingView.layer.setOnClickListener(v -> {
        });
        mDataBindingView.confirm.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                // Starts only once words are loaded and the chosen index is in range; otherwise
                // the tap does nothing and the overlay stays.
                if (mShowWords != null && mShowWords.length > mShowIndex) {
                    mDataBindingView.word.setText(mShowWords[mShowIndex]);
                    mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
                    mIsTimerRunning = true;
                    // The first tick is delivered immediately with 30 seconds; arg2 is not read by
                    // handleMessage.
                    mSuperHandler.obtainMessage(MSG_ONE_SECOND, TOTAL_SECOND, TOTAL_SECOND).sendToTarget();
                    mDataBindingView.layer.setVisibility(View.GONE);
                    mDataBindingView.startDialog.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Advances only if a later word exists; for example, with 20 words and index 19 it returns
     * false, which the result dialog treats as completing the whole challenge.
     */
    private boolean nextWord() {
        if (mShowWords != null && mShowIndex < mShowWords.length - 1) {
            mShowIndex += 1;
            mDataBindingView.word.setText(mShowWords[mShowIndex]);
            mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TRANSFER_OK://评测成功
                hideLoading();
                DLog.e("hideLoading");
                // arg1 is the adapter position of the evaluated cell, as passed by transfer2.
                final int idx = msg.arg1;
                final HwrData item = mAdapter.getItem(idx);
                // Pass rule: no stroke-order error and a score of at least 70; a score of 75 with
                // wrongOrder 0 passes, while 90 with wrongOrder 1 fails.
                mIsInMatch = item.wrongOrder == 0 && item.score >= 70;
                final boolean isPass = mIsInMatch;
                // Only a new best (1-based level) is recorded; it stores the word count too and
                // pushes both to the custom profile.
                if (isPass && mShowIndex + 1 > Pref.getLevelBest()) {
                    mDataBindingView.best.setText(String.format("最好成绩：\n\t第%d关", mShowIndex + 1));
                    Pref.setLevelBest(mShowIndex + 1);
                    Pref.setLevelTotal(mShowWords.length);
                    TcpUtil.updateCustomProfile("hwrbest", String.format("{\"level\":%d,\"total\":%d}", mShowIndex + 1, mShowWords.length), mSuperHandler);
                }

                // Captured before the cell is cleared below, because clearing nulls evalResult,
                // which the detail button still needs.
                final String evelResult = item.evalResult;
                final List list = item.pathBuilder.getAllDots();

                // The failure text is chosen by wrongOrder first; the listener hands the result
                // and dots to HanziEvaluateActivity through one-shot MemCache entries.
                showChallengeResultDialog(isPass, item.wrongOrder > 0 ? "笔顺错误" : "未达70分", new OnAntiDoubleClickListener() {
                    @Override
                    public void onAntiDoubleClick(View view) {
                        MemCache.cacheForGetOnce("hanzi_eval", evelResult);
                        MemCache.cacheForGetOnce("hanzi_dots", list);
                        Intent intent = new Intent(HwrChallengeWriteActivity.this, HanziEvaluateActivity.class);
                        intent.putExtra("word", mShowWords[mShowIndex]);
                        intent.putExtra("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
                        startActivity(intent);
                    }
                });

                // Clearing the cell and resetting mCurCellIndex leaves the grid empty for the next
                // word.
                if (item.pathBuilder != null) {
                    item.evalResult = null;
                    item.pathBuilder.clearAllDots();
                    mCurCellIndex = -1;
                    mAdapter.notifyItemChanged(msg.arg1);
                }
                break;
            case MSG_TRANSFER_FAIL://评测失败
            // Both failure paths hide the loading indicator and toast the text carried in msg.obj.
            case MSG_GET_CHALLENGE_WORDS_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case MSG_GET_CHALLENGE_WORDS_OK:
                // An empty list only toasts; otherwise the word at the preselected index is shown.
                if (mShowWords == null || mShowWords.length == 0) {
                    CToast.showCustomToast(getApplicationContext(), "挑战赛获取获取失败");
                } else {
                    mDataBindingView.word.setText(mShowWords[mShowIndex]);
                    mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
                }
                break;
            case MSG_ONE_SECOND:
                // Each tick shows the remaining seconds, counting down from 30 to 0.
                mDataBindingView.timer.setText(String.format("倒计时：%d秒", msg.arg1));
                if (msg.arg1 > 0) {
                    // count down one second per message while the challenge is running
                    if (mIsTimerRunning) {
                        // Queues the next tick with one second less; once mIsTimerRunning is
                        // false, nothing is queued and the countdown stops.
                        mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_ONE_SECOND, msg.arg1 - 1, TOTAL_SECOND), 1000L);
                    }
                    break;
                }
                // Reaching zero while paused closes the screen instead of showing a dialog.
                if (isActivityPaused()) {
                    finish();
                    break;
                }
                // A timeout counts as a failure, so its confirm button finishes the activity.
                showChallengeResultDialog(false, "超时", null);
                break;
        }
    }

    /**
     * The dialog ignores outside touches and swallows every key (onKey returns true), so the
     * confirm button is the only way out; a fresh content view is set on each call.
     */
    private void showChallengeResultDialog(final boolean isPass, final String message, final View.OnClickListener onClickListener) {
        if (mCommonDialog == null) {
            mCommonDialog = new YqCommonDialog(this, R.style.custom_dialog2);
            mCommonDialog.setCanceledOnTouchOutside(false);
            mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
        DialogHwrChallengeView customView = new DialogHwrChallengeView(this);
        customView.setRank(mShowIndex + 1);
        customView.setPass(isPass, message, onClickListener);
        // On a pass, confirm moves to the next word with a fresh 30-second countdown, or, after
        // the last word, shows a completion dialog that finishes; on a failure, confirm finishes.
        customView.setOnConfirmClickListener(v -> {
            mCommonDialog.dismiss();
            if (isPass) {
                if (!nextWord()) {
                    Dialog resultDialog = new Dialog.Builder(this)
                            .default3().setDefault1Message("恭喜！您已完成全部挑战，获得“笔顺达人”称号！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            }).create();
                    // Locked like the result dialog, so only its button can close it.
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            return true;
                        }
                    });
                    resultDialog.show();
                } else {
                    mIsTimerRunning = true;
                    mSuperHandler.obtainMessage(MSG_ONE_SECOND, TOTAL_SECOND, TOTAL_SECOND).sendToTarget();
                }
            } else {
                finish();
            }
        });
        mCommonDialog.setContentView(customView);
        mCommonDialog.show();
        // Plays a success or failure sound that matches isPass.
        if (isPass) {
            SimpleMediaPlayer.getInstance().playAssertAsync("challenge_success.mp3");
        } else {
            SimpleMediaPlayer.getInstance().playAssertAsync("challenge_fail.mp3");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pen input reaches this screen only while it is started; onStop removes the same
        // listener.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(onReceiverDotListener);
        // Shows the result dialog again if it was up when the activity returns to the foreground.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(onReceiverDotListener);
    }

    @Override
    public void onBackPressed() {
        if (mIsInMatch) {
            showConfirmDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exactly one cell may hold strokes; with strokes in cells 3 and 7, the scan stops at 7 with a
     * toast, and with none it reports that nothing was written.
     */
    private void commit2() {
        int pidx = -1;
        String points = "";
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            HwrData data = mAdapter.getItem(i);
            if (data.pathBuilder != null && data.pathBuilder.getCachePath().size() > 0) {
                if (!TextUtils.isEmpty(points)) {
                    CToast.showCustomToast(this, "请仅保留单字后再提交！");
                    return;
                }
                points = data.pathBuilder.getMeanDotsCollection();
                pidx = i;
            }
        }
        if (pidx >= 0) {
            // The countdown is stopped before the request so the timer cannot expire while
            // evaluation is pending.
            mIsTimerRunning = false;
            showLoading();
            DLog.e("begin transfer");
            transfer2(points, pidx);
        } else {
            CToast.showCustomToast(this, "无笔迹，请书写后再提交！");
        }
    }

    /**
     * Success requires a non-empty response whose eid reads as 0; the score, raw response and
     * wrongOrder are then stored on the cell and posted with the cell index as arg1.
     */
    private void transfer2(String points, final int idx) {
        wordEvaluate2(mShowWords == null ? "" : mShowWords[mShowIndex], points, new ItgCallback() {
            @Override
            public void onFailure(String e) {
                mSuperHandler.obtainMessage(MSG_TRANSFER_FAIL, "网络连接失败").sendToTarget();
            }

            @Override
            public void onResponse(String response, int code) {
                if (TextUtils.isEmpty(response)) {
                    // Routed to onFailure, which posts its own fixed network-error text, so this
                    // string is not shown.
                    onFailure("返回结果为null");
                    return;
                }

                DLog.e(response);
                boolean flag = false;
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when eid is absent, so a JSON object without eid counts as
                    // success.
                    if (object.optInt("eid") == 0) {
                        flag = true;
                        final HwrData item = mAdapter.getItem(idx);
                        item.score = object.optInt("score");
                        item.evalResult = response;
                        item.wrongOrder = object.optInt("wrongOrder");
                        mSuperHandler.obtainMessage(MSG_TRANSFER_OK, idx, item.score, item).sendToTarget();
                    }
                } catch (JSONException e1) {
                    flag = false;
                }
                // Both a non-zero eid and a parse error end here, producing a failure toast that
                // names the current word.
                if (!flag) {
                    mSuperHandler.obtainMessage(MSG_TRANSFER_FAIL, String.format("评测失败，请确认已正确书写\"%s\"", mShowWords[mShowIndex])).sendToTarget();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The exit confirmation is built once through DialogUtil (dialog at index 0, view at index 1);
     * the confirm action is reassigned on every call and finishes the activity, caching mWords
     * under "wordlist" first when it is non-empty.
     */
    public void showConfirmDialog(boolean delete) {
        if (penDeleteCompositionDialog == null) {
            Object[] objects;
            objects = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(view -> penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(view -> {
            if (mWords.size() > 0) {
                MemCache.cacheForGetOnce("wordlist", mWords);
            }
            finish();
        });


        deleteSimpleView.updateInfo("退出", "笔顺挑战尚未全部完成，是否确认退出？");

        // Avoids calling show again on a dialog that is already visible.
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Handles only dots from the handwriting book; a pen-down inside a cell starts a stroke, later
     * dots join that cell until the pen-up, and dots before any pen-down or outside every cell are
     * dropped.
     */
    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {

        @Override
        public void onReceiverDot(DotData dotData) {
            if (dotData.book_no == PenClientCtrl.BOOK_HWR_CN_ID) {
                if (mIsPenDown) {
                    mCurHwrData.pathBuilder.addDot(dotData);
                    if (dotData.type == DotType.PEN_ACTION_UP.getValue()) {
                        mIsPenDown = false;
                    }
                    // Redraws the cell on every dot so the stroke appears live.
                    mAdapter.notifyItemChanged(mCurCellIndex);
                } else if (dotData.type == DotType.PEN_ACTION_DOWN.getValue()) {
                    int cidx = HandwritingbookSeparator.getCellIndex(dotData.X, dotData.Y);
                    if (cidx >= 0) {
                        mIsPenDown = true;
                        // Staying in the same cell keeps its PathBuilder, so new strokes add to
                        // the earlier ones.
                        if (mCurCellIndex != cidx) {
                            mCurCellIndex = cidx;
                            mCurHwrData = mAdapter.getItem(cidx);
                            if (mCurHwrData.pathBuilder == null) {
                                mCurHwrData.pathBuilder = new PathBuilder();
                            }
                        }
                        mCurHwrData.pathBuilder.addDot(dotData);
                        mAdapter.notifyItemChanged(cidx);
                        // Scrolls so the cell being written is visible.
                        mDataBindingView.recyclerView.smoothScrollToPosition(cidx);
                    }
                }
            } else {
                // Dots from any other book trigger a reminder toast, throttled to once every two
                // seconds.
                if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                    mLastEmitTime = System.currentTimeMillis();
                    CToast.showCustomToast(getApplicationContext(), "请使用专用练字本书写！");
                }
            }
        }
    };


    /**
     * Without a word, mode 4 is requested; with one, mode 1 plus the word. If building the JSON
     * throws, nothing is sent and cb is never called.
     */
    public void wordEvaluate2(String word, String points, ItgCallback cb) {
        JSONObject object = new JSONObject();
        try {
            if (TextUtils.isEmpty(word)) {
                object.put("CNWEval", 4);
            } else {
                object.put("word", word);
                object.put("CNWEval", 1);
            }
            object.put("points", points);
            object.put("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
            object.put("source", "android");
            ItgNetSend.itg().builder(ItgNetSend.POST)
                    .url("https://api.writing-app.example/hweval")
                    .addContent(object.toString(), "application/json").send(cb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The response must be a JSON array of objects; optString gives an empty string for any entry
     * without "word". mShowWords is filled before the success message is posted, so handleMessage
     * reads a complete array.
     */
    private void getChallengeWords() {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://api.writing-app.example/xiezi/bishuns/all")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String e) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_CHALLENGE_WORDS_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        try {
                            JSONArray array = new JSONArray(response);
                            int l = array.length();
                            mShowWords = new String[l];
                            for (int i = 0; i < l; i++) {
                                String word = array.getJSONObject(i).optString("word");
                                mShowWords[i] = word;
                            }
                            mSuperHandler.obtainMessage(MSG_GET_CHALLENGE_WORDS_OK).sendToTarget();
                        } catch (JSONException e2) {
                            mSuperHandler.sendEmptyMessage(MSG_GET_CHALLENGE_WORDS_FAIL);
                        }
                    }
                });
    }
}

/*
 * Collects smart-pen dots written in the composition notebook, groups them into pages shown in a
 * horizontal, page-snapping RecyclerView, and saves them to the server as JSON. A positive mPbid
 * means an existing book is being edited; otherwise a new book is created on the first save. Dots
 * arrive through onReceiverDot and are posted to mSuperHandler, so handleMessage routes them on
 * the main thread to the current page, to another known page, or to a holding page. Network and
 * recognition callbacks also report back through handler messages. A handwriting-recognition
 * result is cached in a private file keyed by mPbid, and a dialog lets the user resume it or
 * discard it.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityPenWriteBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.PenWriteAdapter;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.Page;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * mCurrentPage and mCurIndex are shared by the snap helper, the delete button, the delete dialog
 * and the dot handler, and each of them keeps the two pointing at the same adapter item.
 */
public class PenCompositionWriteActivity extends BaseDataBindActivity<ActivityPenWriteBinding> implements PenClientCtrl.OnReceiverDotListener {
    /**
     * The "what" codes of mSuperHandler messages. Create-success and update-success share one
     * branch in handleMessage through a case fall-through.
     */
    private static final int MSG_ADD_DOT = 100;
    private static final int MSG_UPDATE_COMPOSITION_OK = 19;
    private static final int MSG_UPDATE_COMPOSITION_FAIL = 20;

    private static final int MSG_CREATE_COMPOSITION_OK = 11;
    private static final int MSG_CREATE_COMPOSITION_FAIL = 12;

    private static final int MSG_GET_COMPOSITION_OK = 7;//获取成功
    private static final int MSG_GET_COMPOSITION_FAIL = 8;//获取失败

    /**
     * Handled in the same showError branch as the other failure codes.
     */
    private static final int MSG_PICTURE_ANALYSIS_FAIL = -1;
    private static final int MSG_HANDWRITING_RECOG_OK = 3;//手写识别成功
    private static final int MSG_HANDWRITING_RECOG_FAIL = 4;
    private static final int MSG_PICTURE_ANALYSIS = 1;
    /**
     * Prefixed with mPbid to form the cache file name. For example, pbid 42 gives
     * "42handwriting_result.txt", and a book not yet created (pbid 0) gives
     * "0handwriting_result.txt".
     */
    private static final String FILENAME_ANALYSIS_RESULT = "handwriting_result.txt";

    /**
     * Page number of a page not yet bound to a notebook page. The first dot replaces it with its
     * own page number, and setBookPage never shows it because it is not positive.
     */
    private static final int DEFAULT_NULL_PAGE = -1000;

    /**
     * Set whenever a dot is added or a stroke is deleted. Cleared only after a successful create
     * or update. Back navigation checks it to decide whether to offer saving.
     */
    private boolean mStrokeUpdated;
    private PenWriteAdapter mAdapter;
    /**
     * mTempPage holds dots for a notebook page that is not yet in the adapter. It is only added
     * once it holds a valid stroke.
     */
    private Page mCurrentPage, mTempPage;
    private LinearLayoutManager mLayout;
    /**
     * Adapter position of mCurrentPage. It is used to find the visible view to invalidate and to
     * build the "n/total" label.
     */
    private int mCurIndex;

    /**
     * Time of the last wrong-notebook toast. It limits that toast to one per 2000 ms.
     */
    private long mLastEmitTime;
    /**
     * 0 when the intent carries no pbid, which marks a new book. The create response replaces it
     * with the server's pbid, so later saves update instead of creating again.
     */
    private int mPbid;//根据pbid来删除缓存的识别结果
    private long mBookCreateTime;//创建时间

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_write;
    }

    @Override
    public void addClick() {
        // Same rule as onBackPressed: ask to save only when strokes changed since the last
        // successful save.
        mDataBindingView.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStrokeUpdated) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        });

        mDataBindingView.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If a recognition result for this pbid is already cached, the user chooses
                    // between recognizing again and continuing with the cached result. Otherwise
                    // recognition starts directly.
                    boolean exist = FileUtil.isDataDataFileExist(getApplicationContext(), mPbid + FILENAME_ANALYSIS_RESULT);
                    if (exist) {
                       showCacheDialog(true);
                    } else {
                        commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Undo first removes the last stroke of the current page. Only when the page has no stroke
        // left does it offer to delete the whole page, and it refuses when that page is the only
        // one.
        mDataBindingView.delete.setOnClickListener(view -> {
            if(mCurrentPage == null || mCurrentPage.pathBuilder == null)
                return;
            if(mCurrentPage.pathBuilder.deleteLastStroke()){
                mStrokeUpdated = true;
                // findViewByPosition returns null when the item is not laid out, hence the check.
                // Invalidating the signature view redraws the page without the removed stroke.
                View child = mLayout.findViewByPosition(mCurIndex);
                if(child != null){
                    child.findViewById(R.id.signatureView).invalidate();
                }
            }else{
                if(mAdapter.getItemCount() == 1){
                    CToast.showCustomToast(getApplicationContext(), "已经是最后一页了，无法删除！");
                    return;
                }
               showDeleteDialog();
            }
        });

        // Passes false so the activity stays open after saving. The choice between update and
        // create follows mPbid.
        mDataBindingView.save.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                if (mStrokeUpdated) {
                    showLoading();
                    if(mPbid > 0)
                        updateComposition(false);
                    else
                        createComposition(false);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "笔迹无更新");
                }
            }
        });
    }

    /**
     * handWritingRecognize returns whether a request was started. False means there was nothing to
     * send, so no loading is shown. The callbacks run off the main thread, so results go through
     * mSuperHandler, whose handleMessage hides the loading indicator.
     */
    private void commit(){
        boolean bBegin = PenHttp.handWritingRecognize(mAdapter.getData(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DLog.e(e.getMessage());
                mSuperHandler.obtainMessage(MSG_HANDWRITING_RECOG_FAIL,e.getMessage()).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty body is passed on as is. handleMessage treats an empty string as a
                // recognition failure.
                String result = response.body().string();
                DLog.e("result = " + result);
                mSuperHandler.obtainMessage(MSG_HANDWRITING_RECOG_OK,result).sendToTarget();
            }
        });
        if(bBegin){
            showLoading();
        }else{
            CToast.showCustomToast(getApplicationContext(), "无笔迹，请书写后再提交！");
        }
    }

    @Override
    public void initData() {
        // Keeps the display on while the user writes with the pen away from the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(this);

        // A local broadcast with this action deletes this book on the server and closes the
        // screen.
        IntentFilter intentFilter = new IntentFilter("finish_self_activity");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(finishSelfBroadcast, intentFilter);

        // Both extras default to 0 when absent. A pbid of 0 selects the new-book path below.
        mBookCreateTime = getIntent().getLongExtra("createTime", 0);
        mPbid = getIntent().getIntExtra("pbid",0);
        mAdapter = new PenWriteAdapter(String.valueOf(mBookCreateTime));
        mLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mDataBindingView.recyclerView.setLayoutManager(mLayout);
        // Keeps up to four off-screen page views so swiping back does not rebuild their stroke
        // views.
        mDataBindingView.recyclerView.setItemViewCacheSize(4);
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // findTargetSnapPosition runs when a fling settles. The override makes the swiped-to page
        // current and refreshes the labels. With 3 pages, position 1 gives "2/3". A position past
        // the end leaves the current page unchanged and clamps the label to "3/3".
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                int size = mAdapter.getData().size();
                if (position != mCurIndex) {
                    if (position < size) {
                        mCurrentPage = mAdapter.getItem(position);
                        mCurIndex = position;
                        setBookPage(mCurrentPage.page);
                    }
                }
                mDataBindingView.page.setText(String.format("%d/%d", position < size ? position + 1 : size, size));
                return position;
            }
        };
        pagerSnapHelper.attachToRecyclerView(mDataBindingView.recyclerView);

        // Editing first checks for a cached recognition result and then fetches the saved pages. A
        // new book starts with one empty page carrying the sentinel page number.
        if (mPbid > 0) {//编辑状态
            loadData();
            getCompositionDetail();
        } else {//新建状态
            mCurrentPage = new Page(DEFAULT_NULL_PAGE);
            mCurIndex = 0;
            mAdapter.addData(mCurrentPage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setBookPage(int page) {
        // Skips the sentinel -1000 and any page number of 0 or less, so the label keeps its
        // previous text until a real page is known.
        if (page > 0)
            mDataBindingView.bookPage.setText(String.format("页码%d", page));
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, dot messages included, so any loading indicator is cleared by
        // the next message of any kind.
        hideLoading();
        switch (msg.what) {
            case MSG_ADD_DOT:
                DotData dotData = (DotData) msg.obj;
                if (mCurrentPage == null) {
                    return;
                }

                mStrokeUpdated = true;
                // On the first dot of a fresh page, the page takes the dot's notebook page number.
                // The App's cached dots for that dot are passed to calculateAllDotPath before the
                // new dot is added.
                if (mCurrentPage.page == DEFAULT_NULL_PAGE) {//首次
                    mCurrentPage.page = dotData.page;
                    App app = (App) getApplication();
                    mCurrentPage.pathBuilder.calculateAllDotPath(app.getCachedSamePageDots(dotData));
                    mCurrentPage.pathBuilder.addDot(dotData);
                    setBookPage(mCurrentPage.page);

                    View view = mLayout.findViewByPosition(mCurIndex);
                    view.findViewById(R.id.signatureView).invalidate();
                    return;
                }

                // The dot belongs to a different notebook page. The loop looks for an existing
                // page with that number and leaves i equal to the size when none matches.
                if (mCurrentPage.page != dotData.page) {
                    int i = 0;
                    for (; i < mAdapter.getData().size(); i++) {
                        Page page = mAdapter.getItem(i);
                        if (page.page == dotData.page) {
                            mCurrentPage = page;
                            mCurIndex = i;
                            break;
                        }
                    }

                    //只有前后两页连笔，备用页的内容才能有机会加入
                    if (mTempPage != null && mTempPage.page == dotData.page) {
                        // Dots for the holding page collect there until hasValidStroke is true.
                        // Only then does it become a real page appended at the end. Until that
                        // point the dot goes nowhere else.
                        mTempPage.pathBuilder.addDot(dotData);
                        if (mTempPage.pathBuilder.hasValidStroke()) {
                            mCurrentPage = mTempPage;
                            mTempPage = null;
                            // Read before addData, so it equals the new item's position. For
                            // example, with 2 pages it becomes 2 and the label reads "3/3".
                            mCurIndex = mAdapter.getData().size();
                            mAdapter.addData(mCurrentPage);
                            mDataBindingView.recyclerView.smoothScrollToPosition(mCurIndex);
                            setBookPage(mCurrentPage.page);
                            mDataBindingView.page.setText(String.format("%d/%d", mCurIndex + 1, mAdapter.getData().size()));
                        }
                        return;
                    }

                    // The page is unknown and no holding page matches it, so a new holding page
                    // replaces any earlier one. mCurrentPage is left unchanged.
                    if (i >= mAdapter.getData().size()) {
                        mTempPage = new Page(dotData.page);
                        mTempPage.pathBuilder.addDot(dotData);
                        return;
                    }

                    // The page already exists and is now current, so any holding page is dropped.
                    // The dot is added, and the list scrolls to that page.
                    mTempPage = null;
                    mCurrentPage.pathBuilder.addDot(dotData);
                    mDataBindingView.recyclerView.smoothScrollToPosition(mCurIndex);
                    setBookPage(mCurrentPage.page);
                    mDataBindingView.page.setText(String.format("%d/%d", mCurIndex + 1, mAdapter.getData().size()));
                    return;
                }

                // A dot on the current page drops the holding page. Stray dots on another page
                // therefore never form a page unless enough of them arrive in a row.
                mTempPage = null;
                mCurrentPage.pathBuilder.addDot(dotData);
                View view = mLayout.findViewByPosition(mCurIndex);
                if (view != null) {
                    view.findViewById(R.id.signatureView).invalidate();
                }
                break;
            case MSG_CREATE_COMPOSITION_OK:
                // Flags the book list for a refresh, then falls through. msg.obj is the finishAct
                // flag, and it closes the screen only for saves started from the save dialog.
                MemCache.cacheForGetOnce("refresh_booklist", true);
            case MSG_UPDATE_COMPOSITION_OK:
                if((boolean) msg.obj)
                    finish();
                break;
            // All failure codes share showError, which receives the whole message.
            case MSG_PICTURE_ANALYSIS_FAIL:
            case MSG_HANDWRITING_RECOG_FAIL:
            case MSG_UPDATE_COMPOSITION_FAIL:
            case MSG_CREATE_COMPOSITION_FAIL:
            case MSG_GET_COMPOSITION_FAIL:
                showError(msg);
                break;
            case MSG_GET_COMPOSITION_OK:
                // An empty result still leaves one sentinel page to write on. Otherwise the
                // fetched pages replace the adapter data and the first one becomes current.
                List<Page> pages = (List<Page>) msg.obj;
                if (pages.size() == 0) {
                    mCurrentPage = new Page(DEFAULT_NULL_PAGE);
                    mCurIndex = 0;
                    mAdapter.addData(mCurrentPage);
                    return;
                }
                mAdapter.setNewData(pages);
                mCurrentPage = mAdapter.getItem(0);
                mDataBindingView.page.setText(String.format("1-%d", mAdapter.getData().size()));
                setBookPage(mCurrentPage.page);
                break;
            case MSG_HANDWRITING_RECOG_OK:
                // An empty body means failure. A JSON body with a positive eid shows the raw
                // response. Anything else is cached, any unsaved strokes are saved without
                // closing, and the analysis screen opens with the cache file name.
                if(TextUtils.isEmpty((String) msg.obj)){
                    CToast.showCustomToast(this, "手写识别失败");
                } else {
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        int eid = object.optInt("eid");
                        if(eid > 0)
                            CToast.showCustomToast(this, (String) msg.obj);
                        else {
                            // Written before navigating, because the analysis screen is given only
                            // the file name.
                            FileUtil.saveStringToDataData(result, mPbid+FILENAME_ANALYSIS_RESULT, getApplicationContext());
                            if (mStrokeUpdated) {
                                if (mPbid > 0)
                                    updateComposition(false);
                                else
                                    createComposition(false);
                            }
                            SkipUtil.gotoAnalysisPhotoActivity(this, mPbid+FILENAME_ANALYSIS_RESULT, "hw");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not JSON is shown as is.
                        CToast.showCustomToast(this, (String) msg.obj);
                    }
                }
                break;
        }
    }

    private BroadcastReceiver finishSelfBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Deletes this book on the server without waiting for the reply, then closes.
            if (action.equals("finish_self_activity")) {
                deleteComposition(mPbid);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        if (mStrokeUpdated) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initData is removed here, and the dot listener is removed
        // after super.onDestroy.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(finishSelfBroadcast);
        super.onDestroy();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(this);
    }

    @Override
    public void onReceiverDot(DotData dotData) {
        // 1001: 作文簿编号
        if (dotData.book_no == PenClientCtrl.BOOK_COMPOSITION_ID) {
            DispatchUtil.sendMessage(MSG_ADD_DOT, dotData, mSuperHandler);
        } else {
            if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                mLastEmitTime = System.currentTimeMillis();
                CToast.showCustomToast(getApplicationContext(), "请使用专用作文簿书写！");
            }
        }
    }

    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;
    public void showDeleteDialog(){
        // The dialog and its view are built once and reused. The cancel listener is set only then,
        // while the confirm listener is set again on every call.
        if(penDeleteCompositionDialog == null){
            Object objs[] = DialogUtil.getSimplePenDialog(this,"删除","确定删除此页？");
            penDeleteCompositionDialog = (YqCommonDialog)objs[0];
            deleteSimpleView = (PenSimpleView) objs[1];
            deleteSimpleView.setCancleClickListener(v->penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(v->{
            // After removal the index is clamped to the last item. With 3 pages, deleting index 2
            // leaves 2 pages and index 1 ("2/2"). Deleting index 0 keeps index 0, which now shows
            // the former second page.
            mAdapter.remove(mCurIndex);
            if(mCurIndex >= mAdapter.getItemCount())
                mCurIndex = mAdapter.getItemCount() - 1;
            mCurrentPage = mAdapter.getItem(mCurIndex);
            mDataBindingView.recyclerView.scrollToPosition(mCurIndex);
            setBookPage(mCurrentPage.page);
            mDataBindingView.page.setText(String.format("%d/%d", mCurIndex + 1, mAdapter.getData().size()));
            penDeleteCompositionDialog.dismiss();
        });
        if(!penDeleteCompositionDialog.isShowing())
            penDeleteCompositionDialog.show();
    }

    /**
     * Fetches the saved book. Its "content" field holds a JSON array encoded as a string, the same
     * shape pageData2String produces. Each element carries page, book_no, book_width and
     * book_height at page level, plus a "dots" array of type, X and Y.
     */
    private void getCompositionDetail() {
        showLoading();

        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + mPbid)
                .send(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mSuperHandler.obtainMessage(MSG_GET_COMPOSITION_FAIL).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<Page> pages = null;
                boolean failed = false;
                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        pages = new ArrayList<>();
                        JSONObject object = new JSONObject(result);
                        JSONArray array = new JSONArray(object.getString("content"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            Page page = new Page(jsonObject.optInt("page"));
                            JSONArray temp = jsonObject.optJSONArray("dots");
                            if (temp != null) {
                                for (int j = 0; j < temp.length(); j++) {
                                    DotData dotData = new DotData();
                                    JSONObject jsonObject1 = temp.getJSONObject(j);
                                    // The page number and book fields are stored once per page on
                                    // the server, so they are copied into every rebuilt dot.
                                    dotData.page = jsonObject.optInt("page");
                                    dotData.type = jsonObject1.optInt("type");
                                    dotData.X = jsonObject1.optInt("X");
                                    dotData.Y = jsonObject1.optInt("Y");
                                    dotData.book_no = jsonObject.optInt("book_no");
                                    dotData.book_width = jsonObject.optInt("book_width");
                                    dotData.book_height = jsonObject.optInt("book_height");
                                    page.pathBuilder.addDot(dotData);
                                }
                            }
                            pages.add(page);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                } finally {
                    // Exactly one message is sent. An empty body becomes an empty list, which
                    // leads to a fresh sentinel page, not an error.
                    if (failed)
                        mSuperHandler.obtainMessage(MSG_GET_COMPOSITION_FAIL).sendToTarget();
                    else
                        DispatchUtil.sendMessage(MSG_GET_COMPOSITION_OK, pages == null ? new ArrayList<>() : pages, mSuperHandler);
                }
            }
        });
    }

    /**
     * POSTs all pages as a new book. A reply without an integer "pbid", or one that is not JSON,
     * throws JSONException and reports failure. On success, mPbid and mStrokeUpdated change on the
     * network thread before the message is posted.
     */
    private void createComposition(boolean finishAct) {
        String url = String.format("https://app.example/zuowen2/penbook?uid=%s&skey=%s&type=%s",
                Pref.getUid(), Pref.getSkey(), "composition");
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), pageData2String());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_FAIL).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    JSONObject object = new JSONObject(result);
                    mPbid = object.getInt("pbid");
                    mStrokeUpdated = false;
                    mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_OK, finishAct).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_FAIL).sendToTarget();

                }
            }
        });
    }

    /**
     * PUTs all pages to the existing pbid. Only an eid of 0 counts as success; a missing eid or
     * non-JSON reply reports failure.
     */
    private void updateComposition(boolean finishAct) {
        String url = String.format("https://app.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d",
                Pref.getUid(), Pref.getSkey(), mPbid);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), pageData2String());
        Request request = new Request.Builder().url(url).put(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("eid");
                    if (code == 0) {
                        mStrokeUpdated = false;
                        mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_OK,finishAct).sendToTarget();
                    } else {
                        mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
                    }
                } catch (JSONException e) {
                    mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
                }
            }
        });
    }

    /**
     * Builds {"content": "<array as string>"} from every adapter page. Each item has index, page
     * and dots, and book_no, book_width and book_height are taken from the page's first dot. For
     * example, an empty new page gives an item with index 0, page -1000 and an empty dots array. A
     * JSON error returns "", which is then sent as the body.
     */
    String pageData2String() {
        try {
            JSONObject rootData = new JSONObject();
            JSONArray contentJsonArray = new JSONArray();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                Page page = mAdapter.getItem(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("index", i);
                jsonObject.put("page", page.page);
                JSONArray dotsJsonArray = new JSONArray();

                if (page.getDots() != null && page.getDots().size() > 0) {
                    DotData data1 = page.getDots().get(0);
                    jsonObject.put("book_no", data1.book_no);
                    jsonObject.put("book_width", data1.book_width);
                    jsonObject.put("book_height", data1.book_height);
                    for (DotData data : page.getDots()) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("type", data.type);
                        jsonObject1.put("X", data.X);
                        jsonObject1.put("Y", data.Y);
                        dotsJsonArray.put(jsonObject1);
                    }
                }

                jsonObject.put("dots", dotsJsonArray);
                contentJsonArray.put(jsonObject);
            }
            rootData.put("content", contentJsonArray.toString());

            return rootData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saving passes true, so the screen closes only after a successful create or update. Choosing
     * not to save closes at once and drops the unsaved strokes.
     */
    void showSaveDialog() {
        new Dialog.Builder(this)
                .default2()
                .setDefault1Message("您的笔迹有更新，是否保存？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        //保存：创建作文簿/更新作文簿
                        if (mPbid > 0) {
                            updateComposition(true);
                        } else {
                            createComposition(true);
                        }
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    /**
     * The DELETE reply is ignored in both callbacks, so the caller never learns whether it
     * succeeded.
     */
    private void deleteComposition(int pbid) {
        ItgNetSend.itg().builder(ItgNetSend.DELETE)
                .url("https://app.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + pbid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int code) {}

                    @Override
                    public void onWrapResponse(String wrapResult) {}
                });
    }

    /**
     * Reads the cached recognition result on a computation thread and shows the resume dialog on
     * the main thread only when the file has content. Errors are ignored.
     */
    private void loadData(){
        Observable.create((ObservableEmitter<String> emitter) -> emitter.onNext(
                FileUtil.readStringFromDataData(getApplicationContext(), mPbid+FILENAME_ANALYSIS_RESULT)))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        if(TextUtils.isEmpty(result)){
                            return;
                        }
                        showCacheDialog(false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * With reRecognize true (from the complete button), the positive button runs recognition
     * again. With false (on opening an existing book), it deletes the cached file. The negative
     * button always opens the analysis screen with the cached file.
     */
    private void showCacheDialog(boolean reRecognize){
        new Dialog.Builder(this)
                .default2()
                .setDefault1Message("上一次识别修改后的作文内容还未提交点评， 是否继续上次？")
                .setPositiveButton(reRecognize ? "重新识别" : "放弃内容", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(reRecognize){
                            commit();
                        }else{
                            FileUtil.deleteStringFromDataData(mPbid+FILENAME_ANALYSIS_RESULT, getApplicationContext());
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("继续上次", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SkipUtil.gotoAnalysisPhotoActivity(PenCompositionWriteActivity.this,
                                mPbid+FILENAME_ANALYSIS_RESULT, "hw");
                        dialog.dismiss();
                    }
                }).create().show();
    }
}

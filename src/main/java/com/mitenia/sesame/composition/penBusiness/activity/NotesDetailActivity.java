/*
 * Shows the words noted on one notebook page, lets the user edit them, toggle "mastered" and look
 * them up, and saves changes back to the server. initData or onNewIntent reads the page from the
 * intent and the cached page list, then getNoteDetail fetches the words on a network thread and
 * posts them to handleMessage, which fills the adapter. Edits, mastered toggles and pen taps set a
 * dirty flag. When that flag is set, moving to another page saves the note before loading the next
 * one, and onDestroy saves it too. While the activity is started, pen dots are averaged to a point
 * that NotebookSeparator maps to a word row and an action area.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galvero.structure.DotType;
import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityNotesDetailBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.NotesDetailAdapter;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.NoteItem;
import com.mitenia.sesame.composition.penBusiness.data.PenData;
import com.mitenia.sesame.composition.penBusiness.utils.NotebookSeparator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * The two network paths finish off the main thread; each posts a Message to mSuperHandler so that
 * adapter updates happen in handleMessage, except for the paths noted below.
 */
public class NotesDetailActivity extends BaseDataBindActivity<ActivityNotesDetailBinding> {

    private static final int MSG_FAILE = 1;
    private static final int MSG_GET_NOTE_OK = 7;
    private static final int MSG_GET_NOTE_FAIL = 8;
    /**
     * handleMessage has no case for this or MSG_UPDATE_NOTE_FAIL, so these messages only hide the
     * loading indicator.
     */
    private static final int MSG_UPDATE_NOTE_OK = 9;
    private static final int MSG_UPDATE_NOTE_FAIL = 10;
    /**
     * Taken from MemCache and removed there, so only this activity keeps the list; it is null when
     * no list was cached, and then page navigation is disabled.
     */
    private List<PenData> mPageList;
    private int mCurPageIndex;
    /**
     * Pen page number; dots from any other page are ignored by the dot listener.
     */
    private int mPage = 0;
    private String mCourse;
    private NotesDetailAdapter mAdapter;
    /**
     * Buffer of pen-down dots collected until a dot of another type arrives, then cleared after
     * averaging.
     */
    private List<DotData> mDots = new ArrayList<>();
    /**
     * Id of the note currently shown; updateNote always saves to this id, and it changes only when
     * a new page has loaded.
     */
    private int mPbid;
    private NoteItem mCurData;
    /**
     * Dirty flag: set by local edits, or when loading forces an unmastered word to mastered;
     * cleared only by a successful save response.
     */
    private boolean mIsContentChanged;
    /**
     * Index of a word to force-mark mastered on the first load; reset to -1 after that load so
     * later pages are not affected.
     */
    private int mInitNoteIndex;

    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {
        @Override
        public void onReceiverDot(DotData dotData) {
            // Accepts a dot only when its book matches the current course's note book (English or
            // Chinese); all other dots are dropped.
            if (!("english".equals(mCourse) && dotData.book_no == PenClientCtrl.BOOK_NOTE_EN_ID ||
                    "chinese".equals(mCourse) && dotData.book_no == PenClientCtrl.BOOK_NOTE_CN_ID)) {
                return;
            }
            if (dotData.page != mPage) {
                return;
            }
            if (dotData.type == DotType.PEN_ACTION_DOWN.getValue()) {
                mDots.add(dotData);
            } else {
                // no collected dots means no position to average
                if (mDots.isEmpty()) {
                    return;
                }
                int x = 0, y = 0;
                // Only the dots at even indices are summed, and the divisor (n + 1) >> 1 counts
                // them. For example, with 5 dots, indices 0, 2 and 4 are summed and divided by 3;
                // with 4 dots, indices 0 and 2 are summed and divided by 2.
                for (int i = 0; i < mDots.size(); i += 2) {
                    DotData data = mDots.get(i);
                    x += data.X;
                    y += data.Y;
                }
                x /= (mDots.size() + 1) >> 1;
                y /= (mDots.size() + 1) >> 1;
                mDots.clear();
                // The averaged point picks a word row (noteIndex) and an area within it; a
                // negative value from either means the point is outside any row or area.
                int noteIndex = NotebookSeparator.calcNoteIndex(dotData.book_no, x, y);
                int areaId = NotebookSeparator.calcAreaId(dotData.book_no, noteIndex, x, y);
                if (noteIndex >= 0 && areaId >= 0) {
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        NoteItem item = mAdapter.getItem(i);
                        if (item.index == noteIndex) {
                            // Area 0 opens the word lookup, and area 1 marks the word mastered;
                            // marking only sets the flag and redraws the row, and the save happens
                            // later.
                            if (areaId == 0) {
                                searchWords(item);
                            } else if (areaId == 1) {
                                item.mastered = true;
                                mIsContentChanged = true;
                                mAdapter.notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                }
            }
        }
    };
    private DialogView dialogView = null;
    private YqCommonDialog mEidtDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notes_detail;
    }

    @Override
    public void handleMessage(Message msg) {
        // Hidden for every message, including the save messages that have no case below.
        hideLoading();
        switch (msg.what) {
            case MSG_FAILE:
            case MSG_GET_NOTE_FAIL:
                showError(msg);
                break;
            case MSG_GET_NOTE_OK:
                List<NoteItem> data = (List) msg.obj;
                if (data == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                    return;
                }
                // arg1 carries the pbid passed to DispatchUtil.sendMessage by getNoteDetail, so
                // the next save goes to the note that was just loaded.
                mPbid = msg.arg1;
                mInitNoteIndex = -1;
                if (null != mPageList) {
                    // mPage is refreshed from the list entry so the pen filter follows the page
                    // the user navigated to.
                    mPage = Integer.parseInt(mPageList.get(mCurPageIndex).page);
                    mDataBindingView.page.setText(String.format("%d/%d",
                            mCurPageIndex + 1, mPageList.size()));
                }
                mAdapter.setNewData(data);
                break;
        }
    }

    @Override
    public void initData() {
        showLoading();
        mCourse = getIntent().getStringExtra("course_type");
        mPage = getIntent().getIntExtra("page", 0);
        mPbid = getIntent().getIntExtra("pbid", 0);
        mInitNoteIndex = getIntent().getIntExtra("noteindex", -1);
        // Reading the cache also removes the entry, so a later onNewIntent gets a null list unless
        // a new one was stored.
        mPageList = (List<PenData>) MemCache.getAndRemoveCache("pagelist");
        if (null != mPageList) {
            mCurPageIndex = getPageIndex();
            mDataBindingView.page.setText(String.format("%d/%d", mCurPageIndex + 1, mPageList.size()));
        } else {
            mDataBindingView.page.setText("1/1");
        }
        getIntent().getStringExtra("type");
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotesDetailAdapter();
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        // The adapter must exist before this call, because the response path fills it.
        getNoteDetail(mPbid);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCourse = intent.getStringExtra("course_type");
        mPage = intent.getIntExtra("page", 0);
        mPbid = intent.getIntExtra("pbid", 0);
        mInitNoteIndex = intent.getIntExtra("noteindex", -1);
        mPageList = (List<PenData>) MemCache.getAndRemoveCache("pagelist");
        if (null != mPageList) {
            mCurPageIndex = getPageIndex();
            mDataBindingView.page.setText(String.format("%d/%d", mCurPageIndex + 1, mPageList.size()));
        } else {
            mDataBindingView.page.setText("1/1");
        }

        getNoteDetail(mPbid);
    }

    /**
     * Returns the position whose page text parses to mPage. If no entry matches, the loop ends
     * with i equal to the list size, and that value is returned. If a page text cannot be parsed,
     * the index reached so far is returned.
     */
    private int getPageIndex() {
        int i = 0;
        try {
            for (PenData data : mPageList) {
                if (mPage == Integer.parseInt(data.page)) {
                    return i;
                }
                i++;
            }
        } catch (NumberFormatException e) {
        }
        return i;
    }

    @Override
    public void addClick() {
        findViewById(R.id.next).setOnClickListener(v -> {
            if (mPageList == null) {
                return;
            }
            // The index moves first. When there are unsaved changes, updateNote saves to the old
            // mPbid and then, because getDetail is true, loads the note at the new index.
            if (mCurPageIndex < mPageList.size() - 1) {
                mCurPageIndex++;
                if (mIsContentChanged) {
                    updateNote(false, true);
                } else {
                    getNoteDetail(mPageList.get(mCurPageIndex).pbid);
                }
            } else {
                CToast.showCustomToast(this, "最后一页");
            }
        });
        findViewById(R.id.pre).setOnClickListener(v -> {
            if (mPageList == null) {
                return;
            }
            if (mCurPageIndex > 0) {
                mCurPageIndex--;
                if (mIsContentChanged) {
                    updateNote(false, true);
                } else {
                    getNoteDetail(mPageList.get(mCurPageIndex).pbid);
                }
            } else {
                CToast.showCustomToast(this, "第一页");
            }
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Both child actions remember the tapped item in mCurData; the mastered toggle flips the
        // flag locally and defers the save.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.edit:
                    mCurData = (NoteItem) adapter.getItem(position);
                    showEditDialog(position);
                    break;
                case R.id.ll_mastered:
                    mCurData = (NoteItem) adapter.getItem(position);
                    mCurData.mastered = !mCurData.mastered;
                    mAdapter.notifyItemChanged(position);
                    mIsContentChanged = true;
                    break;
            }
        });
        // A row tap shows the loading indicator here, but the pen path calls searchWords without
        // it; searchWords hides it in both callbacks.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            showLoading();
            searchWords((NoteItem) adapter.getItem(position));
        });
    }

    /**
     * The dialog and its view are built once and reused. The click listener is replaced on every
     * call so that confirm edits the item at this position.
     */
    private void showEditDialog(int position) {
        final NoteItem curData = mAdapter.getItem(position);
        if (mEidtDialog == null) {
            Object[] objDialogViews = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) objDialogViews[0];
            dialogView = (DialogView) objDialogViews[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(DialogView vDialogView) {
                if (null != curData) {
                    final String content = vDialogView.getEditContent();
                    // Empty input or unchanged text closes the dialog without saving.
                    if (!TextUtils.isEmpty(content) && !content.equals(curData.word)) {
                        curData.word = content;
                        mAdapter.notifyDataSetChanged();
                        showLoading();
                        // The brief is rebuilt only when one of the first five words changed,
                        // since getWordsBrief reads only those five. The save runs at once and
                        // does not reload the page.
                        updateNote(position < 5, false);
                    }
                }
                mEidtDialog.dismiss();
            }

            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }
        });
        dialogView.setEditContent(curData.word);
        dialogView.setEditSelected(dialogView.getEditContent().length());
        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }

    /**
     * Sends a PUT with the whole word list as a form-style "content=" body, URL-encoded as UTF-8.
     * When regen is true, the brief of the first five words is added to the query string.
     */
    private void updateNote(boolean regen, boolean getDetail) {
        showLoading();
        String putUrl = String.format("https://app.penbook-server.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d",
                Pref.getUid(), Pref.getSkey(), mPbid);
        try {
            if (regen) {
                String brief = "&brief=" + URLEncoder.encode(getWordsBrief(), "utf-8");
                putUrl += brief;
            }
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.get("text/plain"),
                    "content=" + URLEncoder.encode(wordlistToStr(), "utf-8"));
            Request request = new Request.Builder()
                    .url(putUrl)
                    .put(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure leaves mIsContentChanged set, so a later page change or onDestroy
                    // tries the save again.
                    mSuperHandler.obtainMessage(MSG_UPDATE_NOTE_FAIL).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any response, whatever its status code, counts as saved and clears the dirty
                    // flag.
                    mIsContentChanged = false;
                    if (getDetail) {
                        // getDetail is true only from the page buttons, which run only with a
                        // non-null mPageList. It uses mCurPageIndex, which the buttons already
                        // moved to the target page.
                        getNoteDetail(mPageList.get(mCurPageIndex).pbid);
                    } else {
                        mSuperHandler.obtainMessage(MSG_UPDATE_NOTE_OK).sendToTarget();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void searchWords(NoteItem penWordData) {
        // Checks whether the word exists for the course, then opens a web card for it. A Chinese
        // card also sends the session key and the entity type returned by the lookup.
        PenHttp.searchWords(penWordData.word, mCourse, new ItgCallback() {
            @Override
            public void onFailure(String errorMsg) {
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, errorMsg, mSuperHandler);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                hideLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    boolean exist = json.optBoolean("exist"); // 是否存在此词
                    if (exist) {
                        String url;
                        String entityName = URLEncoder.encode(penWordData.word, "utf-8");
                        if ("chinese".equals(mCourse)) {
                            String entityType = URLEncoder.encode(json.optString("entitytype"), "utf-8");
                            url = "http://www.penbook-server.example/h5/hanyu_sp/?tid=" +
                                    Pref.getUid() + "&skey=" +
                                    Pref.getSkey() +
                                    "&entityname=" + entityName +
                                    "&entitytype=" + entityType +
                                    "&propname=含义";
                        } else {
                            url = "http://www.penbook-server.example/h5/yingyu_sp/?tid=" +
                                    Pref.getUid() + "&entityname=" + entityName;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        if ("chinese".equals(mCourse)) {
                            bundle.putString("web_title", "字词卡片");
                        } else {
                            bundle.putString("web_title", "单词卡片");
                        }
                        SkipUtil.gotoWebActivity(NotesDetailActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    } else {
                        // A missing word ends as a toast through handleMessage's failure path.
                        // JSON or encoding errors are only printed, with no message to the user.
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the note by pbid. On success, the list is handed to the handler with pbid so that
     * handleMessage can adopt it.
     */
    private void getNoteDetail(int pbid) {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.penbook-server.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + pbid)
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_NOTE_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            List<NoteItem> list = null;
                            String data = response.body().string();
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject json = new JSONObject(data);
                                // The "content" field holds the word array as a JSON string, so it
                                // is parsed a second time; a missing key throws and is reported as
                                // a format error.
                                JSONArray array = new JSONArray(json.getString("content"));
                                list = new ArrayList<>();
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject jItem = array.optJSONObject(index);
                                    int nodeIndex = jItem.getInt("index");
                                    NoteItem item;
                                    // The word named by mInitNoteIndex is shown mastered whatever
                                    // the server says. If the server had it unmastered, the dirty
                                    // flag makes the change get saved later.
                                    if (mInitNoteIndex == nodeIndex) {
                                        if (!jItem.getBoolean("mastered")) {
                                            mIsContentChanged = true;
                                        }
                                        item = new NoteItem(nodeIndex, true);
                                    } else {
                                        item = new NoteItem(nodeIndex, jItem.getBoolean("mastered"));
                                    }
                                    item.word = jItem.optString("word");
                                    list.add(item);
                                }
                            }
                            // An empty response body gives an empty list rather than null, so
                            // handleMessage clears the rows instead of showing the read-failure
                            // toast.
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            DispatchUtil.sendMessage(MSG_GET_NOTE_OK, list, mSuperHandler, pbid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_NOTE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Joins up to the first five words with a full-width comma and trims the trailing separator.
     * For example, the words a and b give "a，b", and an empty list gives "".
     */
    private String getWordsBrief() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (NoteItem item : mAdapter.getData()) {
            if (i >= 5) {
                break;
            }
            sb.append(item.word).append("，");
            i++;
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Serialises every adapter item with Gson as a JSON array of NoteItem; this is the full
     * content that updateNote uploads.
     */
    private String wordlistToStr() {
        return new Gson().toJson(mAdapter.getData(), new TypeToken<List<NoteItem>>() {
        }.getType());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pen dots are handled only between onStart and onStop, so a hidden activity does not
        // react to writing.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(onReceiverDotListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(onReceiverDotListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A last save of unsaved changes, with neither a brief nor a reload; its result only posts
        // MSG_UPDATE_NOTE_OK or MSG_UPDATE_NOTE_FAIL to the handler.
        if (mIsContentChanged) {
            updateNote(false, false);
        }
    }
}

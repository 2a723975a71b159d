/*
 * Shows the signed-in user's pen notes for one course in a list, and lets the user open, delete or
 * start a note. initData reads the course from the launching intent, wires the list and buttons,
 * and can forward straight to the writing screen. onStart runs listNotes every time the screen
 * becomes visible. The server request parses and sorts the notes on its callback, then posts a
 * message to mSuperHandler, and handleMessage applies the result to the views. A long press
 * removes an item from the list, then asks the server to delete it by its pbid.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityWordsNotesBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.WordsNotesAdapter;
import com.mitenia.sesame.composition.penBusiness.data.LineItemDecoration;
import com.mitenia.sesame.composition.penBusiness.data.PenData;
import com.mitenia.sesame.composition.penBusiness.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述:  智能笔记入口
 */
public class NoteBookActivity extends BaseDataBindActivity<ActivityWordsNotesBinding> {

    /**
     * Message codes that network callbacks post to mSuperHandler; handleMessage switches on them.
     */
    private final int MSG_LIST_NOTE_OK = 3;
    private final int MSG_LIST_NOTE_FAIL = 4;
    /**
     * Delete outcomes reach handleMessage too, but no case matches them, so they only hide the
     * loading indicator.
     */
    private final int MSG_DELETE_NOTE_OK = 5;
    private final int MSG_DELETE_NOTE_FAIL = 6;
    private WordsNotesAdapter mAdapter;
    /**
     * Course taken from the launching intent. It builds the note type sent to the server ("note_"
     * + course) and is passed on to the write and detail screens.
     */
    private String mCourse;
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;

    @Override
    public void handleMessage(Message msg) {
        // Every message ends the showLoading started by listNotes or deleteNote, whatever its
        // code.
        hideLoading();
        switch (msg.what) {
            case MSG_LIST_NOTE_OK:
                List<PenData> item = (List<PenData>) msg.obj;
                // An empty list, including the one posted when the server reports CODE_EMPTY,
                // hides the list and shows the tip view instead.
                if (item.size() > 0) {
                    mDataBindingView.recyclerView.setVisibility(View.VISIBLE);
                    mDataBindingView.tip.setVisibility(View.GONE);
                    mAdapter.setNewData(item);
                } else {
                    mDataBindingView.recyclerView.setVisibility(View.GONE);
                    mDataBindingView.tip.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LIST_NOTE_FAIL:
                // For failures, msg.obj carries the server message or the fixed parse-error text.
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_words_notes;
    }

    @Override
    public void initData() {
        // The loading indicator stays up until the first message from listNotes, which onStart
        // triggers.
        showLoading();
        mCourse = getIntent().getStringExtra("course_type");
        boolean transship = getIntent().getBooleanExtra("transship", false);
        // With transship set, the writing screen opens on top right away, while this screen still
        // finishes its setup underneath.
        if (transship) {
            Intent intent3 = new Intent(NoteBookActivity.this, NotesWriteActivity.class);
            intent3.putExtra("course_type", mCourse);
            startActivity(intent3);
        }
        mAdapter = new WordsNotesAdapter();
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new LineItemDecoration());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Caches the whole current list under "pagelist" so the detail screen can read it
                // together with the pbid and page passed below.
                MemCache.cacheForGetOnce("pagelist", mAdapter.getData());
                PenData penData = (PenData) adapter.getItem(position);
                Intent intent = new Intent(NoteBookActivity.this, NotesDetailActivity.class);
                intent.putExtra("course_type", mCourse);
                intent.putExtra("pbid", penData.pbid);
                // A page that is not an integer throws here, and the tap shows "wrong page!"
                // instead of opening the detail screen.
                intent.putExtra("page", Integer.parseInt(penData.page));
                startActivityForResult(intent, -1);
            } catch (NumberFormatException e) {
                CToast.showCustomToast(getApplicationContext(), "wrong page!");
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //长按删除
                showDeleteDialog(position);
                return true;
            }
        });
        // Must run after the adapter is set up. It hides the list and tip until data arrives and
        // wires the back and create buttons.
        firstEnter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so the list is refreshed after returning from the write, detail
        // or Bluetooth screens.
        listNotes();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the course from the new intent, not from mCourse. mCourse itself keeps the value
        // from the first launch.
        boolean transship = intent.getBooleanExtra("transship", false);
        if (transship) {
            Intent intent3 = new Intent(NoteBookActivity.this, NotesWriteActivity.class);
            intent3.putExtra("course_type", intent.getStringExtra("course_type"));
            startActivity(intent3);
        }
    }

    private void firstEnter() {
        mDataBindingView.teacherVideo.setVisibility(View.GONE);
        mDataBindingView.tip.setVisibility(View.GONE);
        mDataBindingView.recyclerView.setVisibility(View.GONE);
        mDataBindingView.back.setOnClickListener(v -> finish());
        mDataBindingView.createExercise.setOnClickListener(v -> {
            // Writing a note needs a connected pen. Without one, a one-item dialog appears, and
            // tapping that item opens the Bluetooth screen.
            if (!PenClientCtrl.getInstance(NoteBookActivity.this).isBlueboothIsConnected()) {
                AlertDialog.Builder builder = new
                        AlertDialog.Builder(NoteBookActivity.this);
                String[] items = new String[]{"请连接智能笔"};

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SkipUtil.gotoCommonActivity(NoteBookActivity.this, BlueToothActivity.class);
                    }
                });
                builder.create().show();
            } else {
                Intent intent = new Intent(NoteBookActivity.this, NotesWriteActivity.class);
                intent.putExtra("course_type", mCourse);
                startActivity(intent);
            }
        });
    }

    private void listNotes() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET).url("https://app.pen-notes.example/v2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("type", "note_" + mCourse)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String resultMsg, int code) {
                        // CODE_EMPTY is treated as success with no notes, so the user sees the
                        // empty tip rather than an error toast.
                        if (code != CODE_EMPTY)
                            DispatchUtil.sendMessage(MSG_LIST_NOTE_FAIL, resultMsg, mSuperHandler);
                        else
                            DispatchUtil.sendMessage(MSG_LIST_NOTE_OK, new ArrayList<PenData>(), mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String responseString) {
                        try {
                            List<PenData> list = new ArrayList<>();

                            // An empty body yields an empty list, which is then posted as success.
                            if (!TextUtils.isEmpty(responseString)) {
                                JSONArray jsonArray = new JSONArray(responseString);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    // getString and getInt throw when "name" or "pbid" is missing.
                                    // The whole response is then reported as a format error, not
                                    // just the one item skipped.
                                    PenData data = new PenData(json.getString("name"));
                                    data.page = json.optString("pages");
                                    data.brief = json.optString("brief");
                                    // Maps the score onto a five-step rating, for example 90 / 20
                                    // = 4.5.
                                    data.rate = json.optInt("score") / 20f;
                                    // cdt is in seconds. Multiplying by the long 1000L keeps the
                                    // millisecond value from overflowing int, since 1,700,000,000
                                    // × 1000 is far above 2^31.
                                    data.time = DateUtil.getYMDDate(json.optInt("cdt") * 1000L);
                                    data.pbid = json.getInt("pbid");
                                    list.add(data);
                                }
                            }
                            //排序
                            Collections.sort(list, new Comparator<PenData>() {
                                @Override
                                public int compare(PenData o1, PenData o2) {
                                    // Orders notes by page number, so "3" comes before "10", where
                                    // string order would put "10" first. If either page is not an
                                    // integer, the pair is ordered by pbid instead.
                                    int p1 = 0, p2 = 0;
                                    try {
                                        p1 = Integer.parseInt(o1.page);
                                        p2 = Integer.parseInt(o2.page);
                                    } catch (NumberFormatException e) {
                                        return o1.pbid - o2.pbid;
                                    }
                                    return p1 - p2;
                                }
                            });
                            DispatchUtil.sendMessage(MSG_LIST_NOTE_OK, list, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_NOTE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * The dialog and its view are built once and reused. Only the confirm listener is replaced on
     * each call, so it acts on the position of the latest long press.
     */
    public void showDeleteDialog(int position) {
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "删除记录", "确定删除此记录");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            // The item is read before it is removed, because its pbid is still needed for the
            // server request.
            PenData app = mAdapter.getData().get(position);
            // The row leaves the list at once, before the server answers. A failed delete does not
            // put it back.
            mAdapter.remove(position);
            deleteNote(app.pbid);
            penDeleteCompositionDialog.dismiss();
        });

        // Guards against calling show again while the dialog is already visible.
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    private void deleteNote(int pbid) {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.DELETE).url("https://app.pen-notes.example/v2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", pbid + "")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String resultMsg, int code) {
                        DispatchUtil.sendMessage(MSG_DELETE_NOTE_FAIL, resultMsg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            // eid 0 signals success. Any other value is a failure whose text comes
                            // from emsg.
                            if (json.optInt("eid") == 0) {
                                DispatchUtil.sendMessage(MSG_DELETE_NOTE_OK, null, mSuperHandler);
                            } else {
                                DispatchUtil.sendMessage(MSG_DELETE_NOTE_FAIL, json.optString("emsg"), mSuperHandler);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unparseable response body is reported with the same fixed
                            // format-error text used by listNotes.
                            DispatchUtil.sendMessage(MSG_DELETE_NOTE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

}

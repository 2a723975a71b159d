/*
 * Shows the user's handwriting pen books, fetched from the server, in a list and lets the user
 * open, delete or start one. onStart requests the list each time the screen becomes visible. The
 * network callbacks parse or classify the reply and post a message to mSuperHandler, and
 * handleMessage updates the views from there. A long press removes a row at once and sends a
 * delete request, and a failed delete triggers a fresh load. The create button opens a chooser
 * that offers either pen input, which needs a connected pen, or lesson import.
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
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DateUtils;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrBookBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.HandwritingBookAdapter;
import com.mitenia.sesame.composition.penBusiness.data.LineItemDecoration;
import com.mitenia.sesame.composition.penBusiness.data.PenData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandwritingBookActivity extends BaseDataBindActivity<ActivityHwrBookBinding> {
    /**
     * Create-exercise chooser, built once in initData and shown by the create button; its content
     * view mDialogView dismisses it at the end of every click it handles.
     */
    private YqCommonDialog mDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_book;
    }
    private HandwritingBookAdapter mAdapter;

    private DialogView mDialogView;

    /**
     * Message codes that the network callbacks post to mSuperHandler for handleMessage.
     */
    private final int MSG_LIST_NOTE_OK = 3;
    private final int MSG_LIST_NOTE_FAIL = 4;
    private final int MSG_DELETE_NOTE_OK = 5;
    private final int MSG_DELETE_NOTE_FAIL = 6;

    @Override
    public void handleMessage(Message msg) {
        // Every message marks the end of a request, so the loading indicator is hidden before
        // dispatch. MSG_DELETE_NOTE_OK has no case, so a successful delete only does this, because
        // its row was already removed from the adapter.
        hideLoading();
        switch (msg.what) {
            case MSG_LIST_NOTE_OK:
                List<PenData> list = (List<PenData>) msg.obj;
                // An empty list, including the one posted for a CODE_EMPTY failure, swaps the list
                // for the tip view and leaves the adapter's old data hidden rather than cleared.
                if (list.size() > 0) {
                  mDataBindingView.recyclerView.setVisibility(View.VISIBLE);
                  mDataBindingView.tip.setVisibility(View.GONE);
                  mAdapter.setNewData(list);
                } else {
                  mDataBindingView.recyclerView.setVisibility(View.GONE);
                  mDataBindingView.tip.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LIST_NOTE_FAIL:
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            // A failed delete shows the message and reloads from the server, which restores the
            // row that showDeleteDialog removed before the server answered.
            case MSG_DELETE_NOTE_FAIL:
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                listNotes();
                break;
        }
    }
    @Override
    public void initData() {
        // The indicator shown here stays up until the first list message arrives from the load
        // started in onStart; meanwhile firstEnter hides both the list and the tip.
        showLoading();
        // With the transship extra set, the writing screen opens right away on top of this one;
        // onNewIntent handles the same extra when the activity is reused.
        if (getIntent().getBooleanExtra("transship", false)) {
            Intent intent = new Intent(this, HandwritingWriteActivity.class); // 打开智能笔写字
            startActivity(intent);
        }
        mAdapter = new HandwritingBookAdapter();
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new LineItemDecoration());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                PenData item = (PenData) adapter.getItem(position);
                Intent intent = new Intent(HandwritingBookActivity.this, HandwritingListActivity.class);
                intent.putExtra("pbid", item.pbid);
                // A negative request code makes this act like startActivity, so no result comes
                // back here; the list is refreshed by onStart on return instead.
                startActivityForResult(intent, -1);
            } catch (NumberFormatException e) {
                CToast.showCustomToast(getApplicationContext(), "wrong page!");
                return;
            }
        });

        // Returning true consumes the long press so it does not also count as a click.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                return true;
            }
        });

        // DialogUtil returns the dialog at index 0 and its DialogView content at index 1 of a
        // two-element array.
        Object[] objects = DialogUtil.getDialog(this);
        mDialog = (YqCommonDialog) objects[0];
        mDialogView = (DialogView) objects[1];
        mDialogView.setDialogType(DialogView.UP_VIEW);
        mDialogView.setTitle("新建练习");
        mDialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void onClick(View view, int which) {
                switch (view.getId()) {
                    case R.id.handInput: {
                        // Pen input needs a connected pen. Otherwise a one-item menu appears whose
                        // tap opens the Bluetooth screen, and the writing screen is not started.
                        if (!PenClientCtrl.getInstance(HandwritingBookActivity.this).isBlueboothIsConnected()) {
                            AlertDialog.Builder b = new AlertDialog.Builder(HandwritingBookActivity.this).setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SkipUtil.gotoCommonActivity(HandwritingBookActivity.this, BlueToothActivity.class);
                                }
                            });
                            b.create().show();
                        } else {
                            startActivity(new Intent(HandwritingBookActivity.this, HandwritingWriteActivity.class));
                        }
                        break;
                    }
                    case R.id.importLesson:
                        startActivity(new Intent(HandwritingBookActivity.this, ImportLessonTypeActivity.class)
                                .putExtra("course_type", "chinese")
                                .putExtra("book_kind", "handwriting")
                        );
                        break;
                }

                // Reached for either option and for any other view id, so the chooser always
                // closes after a click.
                mDialog.dismiss();
            }
        });

        firstEnter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here refreshes the list each time the screen becomes visible again, for
        // example after returning from a book's page or the writing screen.
        listNotes();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the initData path, this one forwards course_type to the writing screen.
        if (intent.getBooleanExtra("transship", false)) {
            Intent mIntent = new Intent(this, HandwritingWriteActivity.class); // 打开智能笔写字
            mIntent.putExtra("course_type", intent.getStringExtra("course_type"));
            startActivity(mIntent);
        }
    }

    private void firstEnter() {
        mDataBindingView.tip.setVisibility(View.GONE);
        mDataBindingView.recyclerView.setVisibility(View.GONE);
        mDataBindingView.back.setOnClickListener(v -> {
            finish();
        });
        mDataBindingView.createExercise.setOnClickListener(v -> {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        });

    }

    /**
     * Fetches every handwriting-type book for the stored user; the reply body is a JSON array of
     * book objects, parsed in onWrapResponse.
     */
    private void listNotes() {
        showLoading();
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url("https://app.composition.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("type", "handwriting")
                .send(new WrapItgCallback() {

                    @Override
                    public void onWrapFailure(String errMsg, int code) {
                       // CODE_EMPTY is treated as a valid but empty result, so the empty tip is
                       // shown rather than an error toast.
                       if (code == CODE_EMPTY) {
                           DispatchUtil.sendMessage(MSG_LIST_NOTE_OK, new ArrayList<>(), mSuperHandler);
                       } else {
                           DispatchUtil.sendMessage(MSG_LIST_NOTE_FAIL, errMsg, mSuperHandler);
                       }
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            List<PenData> dataList = new ArrayList<>();
                            if (!TextUtils.isEmpty(response)) {
                                JSONArray jsonArray = new JSONArray(response);
                                PenData data;
                                JSONObject jsonObject;
                                // name and pbid are read with getString and getInt and throw when
                                // absent, as does any element that is not an object. Any such
                                // error drops the whole list and reports a format error, while the
                                // other fields fall back to defaults through opt*.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.optJSONObject(i);
                                    data = new PenData(jsonObject.getString("name"));
                                    data.brief = jsonObject.optString("brief");
                                    data.score = jsonObject.optInt("score");
                                    data.udt = jsonObject.optInt("udt");
                                    // udt is in seconds and is widened to long before multiplying.
                                    // For example, udt 3000000 becomes 3000000000 milliseconds,
                                    // which is past the int limit of 2147483647.
                                    data.time = DateUtils.getRangeTime((long) data.udt * 1000);
                                    data.pbid = jsonObject.getInt("pbid");
                                    data.state = jsonObject.optInt("state");
                                    data.source = jsonObject.optString("source");
                                    dataList.add(data);
                                }
                            }
                            // Sorts newest first by udt. For udt 200 and 100, compare(200, 100)
                            // returns 100 - 200 = -100, so 200 is placed first.
                            Collections.sort(dataList, new Comparator<PenData>() {
                                @Override
                                public int compare(PenData o1, PenData o2) {
                                    return o2.udt - o1.udt;
                                }
                            });
                            DispatchUtil.sendMessage(MSG_LIST_NOTE_OK, dataList, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_NOTE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Delete confirmation dialog, created lazily on the first long press and reused afterwards.
     */
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;


    public void showDeleteDialog(final int position) {
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(HandwritingBookActivity.this, "删除记录", "确定删除此记录");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> penDeleteCompositionDialog.dismiss());
        }
        // The confirm listener is replaced on every call so that it acts on the position that
        // opened this dialog; that position is fixed when the dialog opens.
        deleteSimpleView.setConfirmClickListener(v -> {
            PenData pen = mAdapter.getData().get(position);
            // The row is removed locally before the server confirms, and a failed delete reloads
            // the list from the server.
            mAdapter.remove(position);
            deleteNote(pen.pbid);
            penDeleteCompositionDialog.dismiss();
        });
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /** 删除笔记 book */
    private void deleteNote(int pbid) {
        showLoading();
        // Sends a DELETE for one book. A reply with eid 0, or with no eid since optInt then yields
        // 0, counts as success. Any other eid fails with the server's emsg, and a transport
        // failure or unparsable body also ends in MSG_DELETE_NOTE_FAIL.
        ItgNetSend.itg()
                .builder(ItgNetSend.DELETE)
                .url("https://app.composition.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + pbid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errMsg, int code) {
                        DispatchUtil.sendMessage(MSG_DELETE_NOTE_FAIL, errMsg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                       try {
                            JSONObject jsonObject = new JSONObject(response);
                            int eid = jsonObject.optInt("eid");
                            if (eid == 0) {
                                DispatchUtil.sendMessage(MSG_DELETE_NOTE_OK, null, mSuperHandler);
                            } else {
                                DispatchUtil.sendMessage(MSG_DELETE_NOTE_FAIL, jsonObject.optString("emsg"), mSuperHandler);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_DELETE_NOTE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }
}

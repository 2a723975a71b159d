/*
 * Shows the user's pen-written compositions as a list and lets them create, open, rename and
 * delete entries on the server. Each network request completes on a background thread and posts a
 * message code to mSuperHandler; handleMessage then runs on the main thread and updates the
 * adapter and the empty-state views. mCurBook is shared state. Item clicks, rename confirmations
 * and creation set it, and both the rename result and the finish broadcast read it. onResume
 * reloads the list when the "refresh_booklist" flag is cached or the adapter is empty. initData
 * sets that flag so the first resume loads the list.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenRenameView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityCompositionBookBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.BookAdapter;
import com.mitenia.sesame.composition.penBusiness.data.PenData;
import com.mitenia.sesame.composition.penBusiness.utils.DateUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class CompositionBookActivity extends BaseDataBindActivity<ActivityCompositionBookBinding> {


    /**
     * Message codes posted to mSuperHandler by the request callbacks. Depending on the code,
     * msg.obj carries a parsed book list, error text or the new brief, and msg.arg1 carries the
     * created pbid.
     */
    private static final int MSG_LIST_COMPOSITION_OK = 3;
    private static final int MSG_LIST_COMPOSITION_FAIL = 4;
    private static final int MSG_DELETE_COMPOSITION_OK = 5;
    private static final int MSG_DELETE_COMPOSITION_FAIL = 6;
    private static final int MSG_UPDATE_COMPOSITION_OK = 9;
    private static final int MSG_UPDATE_COMPOSITION_FAIL = 10;
    private static final int MSG_CREATE_COMPOSITION_OK = 11;
    private static final int MSG_CREATE_COMPOSITION_FAIL = 12;

    /**
     * Rows shown in the list. Its item count caps creation at 20 and triggers a reload from
     * onResume when it is zero.
     */
    private BookAdapter mBookAdapter;


    /**
     * Built on the first long press from DialogUtil and reused afterwards. mLayout is the popup
     * content, and its height is used to flip the popup upward.
     */
    private PopupWindow optPop;
    private View mLayout;
    private TextView deleteInPop, renameInPop;

    /**
     * The delete and rename dialogs are also created once and reused. Their confirm listeners are
     * rebound on every show so they capture the current row position.
     */
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;

    private YqCommonDialog penRenameDialog;
    private PenRenameView penRenameView;


    /**
     * Book the user last acted on. Rename results are written into it, and the finish broadcast
     * removes it from the list.
     */
    private PenData mCurBook;

    LinearLayoutManager mLinearLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_composition_book;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so every result, including delete results that change nothing
        // else, dismisses the loading indicator.
        hideLoading();
        switch (msg.what) {
            case MSG_LIST_COMPOSITION_OK:
                List<PenData> books = (List) msg.obj;
                if (books.size() > 0) {
                    // Sorts by pbid in descending order, so pbids 3, 7, 5 are shown as 7, 5, 3.
                    Collections.sort(books, new Comparator<PenData>() {
                        @Override
                        public int compare(PenData o1, PenData o2) {
                            return o2.pbid - o1.pbid;
                        }
                    });
                    mBookAdapter.setNewData(books);
                    mDataBindingView.booksRecyclerview.setVisibility(View.VISIBLE);
                    mDataBindingView.trips.setVisibility(View.GONE);
                }else{
                    mDataBindingView.booksRecyclerview.setVisibility(View.GONE);
                    mDataBindingView.trips.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LIST_COMPOSITION_FAIL:
            case MSG_UPDATE_COMPOSITION_FAIL:
            case MSG_CREATE_COMPOSITION_FAIL:
                // For these codes msg.obj is expected to hold the text to show.
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            // The row was already removed from the adapter before the delete request was sent, so
            // neither outcome changes the view.
            case MSG_DELETE_COMPOSITION_OK:
            case MSG_DELETE_COMPOSITION_FAIL:
                break;
            case MSG_UPDATE_COMPOSITION_OK: {
                // msg.obj is the new name passed through from updateComposition. It goes into the
                // book chosen when the rename was confirmed.
                if (mCurBook != null) {
                    mCurBook.brief = (String) msg.obj;
                }
                mBookAdapter.notifyDataSetChanged();
                break;
            }
            case MSG_CREATE_COMPOSITION_OK: {
                mDataBindingView.trips.setVisibility(View.GONE);
                // The new entry starts with an empty name and takes the server-assigned pbid from
                // arg1. It goes to the top of the list, and the write screen opens with that pbid.
                mCurBook = new PenData("");
                mCurBook.pbid = msg.arg1;
                mBookAdapter.addData(0, mCurBook);
                mDataBindingView.booksRecyclerview.setVisibility(View.VISIBLE);
                mDataBindingView.booksRecyclerview.scrollToPosition(0);
                Intent intent = new Intent();
                intent.setClass(this, PenCompositionWriteActivity.class);
                intent.putExtra("pbid", mCurBook.pbid);
                startActivity(intent);
                break;
            }
        }

    }





    @Override
    public void initData() {


        IntentFilter intentFilter = new IntentFilter("finish_self_activity");
        // Paired with the unregister call in onDestroy. The receiver drops mCurBook from the list
        // when another screen broadcasts this action.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishSelfBroadcast, intentFilter);


        boolean transship = getIntent().getBooleanExtra("transship", false);

        // A caller can pass the transship extra to skip straight to the write screen, which then
        // opens on top of this list.
        if (transship) {
            startActivity(new Intent(this,PenCompositionWriteActivity.class));
        }



        mBookAdapter = new BookAdapter();
        mLinearLayout = new LinearLayoutManager(this);
        mDataBindingView.booksRecyclerview.setLayoutManager(mLinearLayout);
        mDataBindingView.booksRecyclerview.setAdapter(mBookAdapter);



        // Consumed by getAndRemoveCache in onResume, so the first resume loads the list.
        MemCache.cacheForGetOnce("refresh_booklist", true);

    }

    @Override
    public void addClick() {

        mDataBindingView.back.setOnClickListener(v -> finish());


        mDataBindingView.inputText.setOnClickListener(v -> {
            // The limit counts rows currently in the adapter, which are the entries returned by
            // the last list request plus any created since.
            if (mBookAdapter.getItemCount() >= 20) {
                CToast.showCustomToast(getApplicationContext(), "未提交作文已达最大数量限制！");
                return;
            }



            // A composition is only created while the pen is connected. Otherwise a one-item
            // dialog sends the user to the Bluetooth screen.
            if (PenClientCtrl.getInstance(getApplicationContext()).isBlueboothIsConnected()) {

                createComposition();
            } else {
                new AlertDialog.Builder(this).setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SkipUtil.gotoCommonActivity(CompositionBookActivity.this,BlueToothActivity.class);
                    }
                }).create().show();
            }
        });

        mDataBindingView.flMyComposition.setOnClickListener(v -> SkipUtil.gotoMyCompositionActivity(this));

        // Opens a help web page through the shared web-view screen, passing its URL and title in a
        // Bundle.
        mDataBindingView.trip.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "http://www.writing.example/mob/zhinengbi.html");
            bundle.putString("web_title", "智能笔");

            SkipUtil.gotoWebActivity(CompositionBookActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
        });


        mBookAdapter.setOnItemClickListener((adapter, view, position) -> {

        });


        // This later registration is the one in effect. The anti-double-click wrapper stops rapid
        // taps from opening the write screen twice.
        mBookAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored so the finish broadcast knows which row to remove. createTime and pbid
                // are forwarded to the write screen.
                mCurBook = (PenData) adapter.getItem(position);

                if (PenClientCtrl.getInstance(getApplicationContext()).isBlueboothIsConnected()) {
                    Intent intent = new Intent();
                    intent.setClass(CompositionBookActivity.this, PenCompositionWriteActivity.class);
                    intent.putExtra("createTime", mCurBook.time);
                    intent.putExtra("pbid", mCurBook.pbid);

                    startActivity(intent);

                } else {

                    // With the pen disconnected, choice 0 goes to the Bluetooth screen. Any other
                    // choice opens the same write screen with the book's time and pbid.
                    new AlertDialog.Builder(CompositionBookActivity.this).setItems(new String[]{"连接智能笔", "查看作文"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == 0) {
                                SkipUtil.gotoCommonActivity(CompositionBookActivity.this, BlueToothActivity.class);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(CompositionBookActivity.this, PenCompositionWriteActivity.class);
                                intent.putExtra("createTime", mCurBook.time);
                                intent.putExtra("pbid", mCurBook.pbid);
                                startActivity(intent);
                            }


                        }
                    }).create().show();
                }
            }
        });


        // Returning true consumes the long press so it does not also fire as a click.
        mBookAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            showOptionPop(view, position);
            return true;
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the flag is present or the list is still empty. Returning from the write
        // screen with rows already loaded and no flag keeps the current list.
        if (MemCache.getAndRemoveCache("refresh_booklist") != null || mBookAdapter.getItemCount() == 0) {
            listCompostion();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean transship = intent.getBooleanExtra("transship", false);
        String path = intent.getStringExtra("course_type");

        // Same forwarding as in initData, except that course_type is passed on to the write
        // screen.
        if (transship) {
            Intent intent1 = new Intent(this,PenCompositionWriteActivity.class);

            intent1.putExtra("course_type",path);

            startActivity(intent1);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass tears down so the receiver is not left registered
        // against a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishSelfBroadcast);
        super.onDestroy();
    }


    /**
     * 重命名弹框
     *
     */
    public void showRenameDialog(int i) {
        // DialogUtil returns the dialog and its content view as a two-element array, cast here by
        // position.
        if (penRenameDialog == null) {
            Object[] result = DialogUtil.getRenameDialog(this);
            penRenameDialog = (YqCommonDialog) result[0];
            penRenameView = (PenRenameView) result[1];
        }
        // Set on every call because the listener closes over position i.
        penRenameView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {

            @Override
            public void cancel() {
                penRenameDialog.dismiss();
            }

            @Override
            public void confirm(String newName) {
                // The book is looked up by position when the user confirms. No request is sent if
                // the name is unchanged.
                mCurBook = mBookAdapter.getItem(i);
                if (!mCurBook.brief.equals(newName)) {
                    updateComposition(mCurBook.pbid, newName);
                }

                penRenameDialog.dismiss();

            }
        });

        if (!penRenameDialog.isShowing()) {
            penRenameDialog.show();
        }
    }

    /**
     * 删除作文弹框
     *
     * @param i 条目位置
     */
    public void showDeleteDialog(int i) {
        // The cancel listener does not depend on the row, so it is bound only once, when the
        // dialog is created.
        if (penDeleteCompositionDialog == null) {
            Object[] result = DialogUtil.getSimplePenDialog(this, "删除作文", "确定删除此作文");
            penDeleteCompositionDialog = (YqCommonDialog) result[0];
            deleteSimpleView = (PenSimpleView) result[1];

            deleteSimpleView.setCancleClickListener(view -> {
                penDeleteCompositionDialog.dismiss();
            });

        }
        // Rebound on every show to capture i. The row is removed from the adapter before the
        // server replies, and the delete messages do not restore it.
        deleteSimpleView.setConfirmClickListener(view -> {
            PenData penData = mBookAdapter.getItem(i);

            mBookAdapter.remove(i);
            showLoading();
            deleteComposition(penData.pbid);

            penDeleteCompositionDialog.dismiss();

        });

        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * 弹出可重命名，删除操作框
     *
     * @param rv       点击条目View
     * @param position 条目位置
     */
    private void showOptionPop(View rv, int position) {
        if (optPop == null) {
            Object[] result = DialogUtil.getPenOptionSelect(this);
            optPop = (PopupWindow) result[0];
            mLayout = (View) result[1];
            deleteInPop = mLayout.findViewById(R.id.delete);
            renameInPop = mLayout.findViewById(R.id.rename);
        }
        // Both listeners are rebound on every long press so that they act on the row just pressed.
        deleteInPop.setOnClickListener(v -> {
            showDeleteDialog(position); //显示删除作文的对话框
            optPop.dismiss(); //条目操作选择对话框消失
        });

        renameInPop.setOnClickListener(v -> {
            showRenameDialog(position);
            optPop.dismiss();
        });
        if (!optPop.isShowing()) {
            // showAsDropDown places the popup below the anchor. The negative half-height offset
            // lifts it to the row's vertical middle, and xoff shifts it to the row's horizontal
            // centre.
            int xoff = rv.getWidth() / 2;
            int yoff = -rv.getHeight() / 2;

            // Subtracting translationY gives the row's laid-out position, ignoring any running
            // animation offset.
            float py = rv.getY() - rv.getTranslationY();
            int listheight = mDataBindingView.booksRecyclerview.getMeasuredHeight();

            // For rows in the lower half the popup is raised by its own height so it opens upward.
            // With a list height of 1000, a row at y = 600 gives yoff = -rowHeight/2 -
            // popupHeight.
            if (py > listheight / 2) {
                yoff -= mLayout.getHeight();
            }

            optPop.showAsDropDown(rv, xoff, yoff);
        }
    }



    /**
     * Removes the current book from the adapter's backing list by equals and then refreshes the
     * whole list. It does nothing if no book has been selected yet.
     */
    private BroadcastReceiver finishSelfBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_self_activity")  ) {
                if (mCurBook == null || null == mBookAdapter.getData())
                    return;
                mBookAdapter.getData().remove(mCurBook);
                mBookAdapter.notifyDataSetChanged();

            }
        }
    };

    private void listCompostion() {
        showLoading();
        // GET request for the user's composition books, authenticated with skey and uid from Pref.
        ItgNetSend.itg().builder(ItgNetSend.GET).url("https://app.writing.example/zuowen2/penbook").
                addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("type", "composition")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String msg, int eid) {
                        // An empty-result error code is posted as an empty list, so the
                        // empty-state view appears instead of an error toast.
                        if (eid != WrapItgCallback.CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_FAIL, msg, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_OK, new ArrayList<PenData>(), mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String rsp) {
                        try {
                            List<PenData> books = new ArrayList<>();
                            if (!TextUtils.isEmpty(rsp)) {
                                // The response body is a JSON array with one object per book. A
                                // blank body produces an empty list.
                                JSONArray jsonArray = new JSONArray(rsp);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    // name and pbid use getString/getInt, so a missing field
                                    // throws and the whole load reports the format error. The
                                    // other fields fall back to opt defaults.
                                    PenData book = new PenData(jsonObject.getString("name"));
                                    book.page = jsonObject.optString("pages");
                                    book.brief = jsonObject.optString("brief");
                                    // Converts the score to the adapter's rating scale by dividing
                                    // by 20, so a score of 80 becomes 4.0.
                                    book.rate = jsonObject.optInt("score") / 20f;
                                    // cdt is in seconds. Multiplying by 1000L converts it to
                                    // milliseconds in long arithmetic before formatting as a date.
                                    book.time = DateUtil.getYMDDate(jsonObject.optInt("cdt") * 1000L);
                                    book.pbid = jsonObject.getInt("pbid");
                                    books.add(book);

                                }
                            }

                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_OK, books, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void deleteComposition(int i) {
        // DELETE on the same endpoint, identified by pbid. The reply's eid field is 0 on success,
        // and emsg carries the server message otherwise.
        ItgNetSend.itg().builder(ItgNetSend.DELETE).url("https://app.writing.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + i).send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String msg, int eid) {
                DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_FAIL, msg, mSuperHandler);
            }

            @Override
            public void onWrapResponse(String rsp) {
                try {
                    JSONObject jsonObject = new JSONObject(rsp);
                    int errid = jsonObject.optInt("eid");
                    if (errid == 0) {
                        DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_OK, null, mSuperHandler);
                    } else {
                        DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_FAIL, jsonObject.optString("emsg"), mSuperHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_FAIL, "json格式错误", mSuperHandler);
                }
            }
        });
    }


    private void updateComposition(int pbid, String newName) {
        showLoading();
        // uid, skey and pbid go into the query string of a PUT request. The new brief is appended
        // URL-encoded as UTF-8.
        String format = "https://app.writing.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d";
        final String url = String.format(format, Pref.getUid(), Pref.getSkey(), pbid);


        String finalUrl ;
        try {
            finalUrl = url + "&brief=" + URLEncoder.encode(newName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding is unavailable, the request is sent without a brief parameter.
            finalUrl = url;
        }

        OkHttpClient client = new OkHttpClient();
        // The request carries an empty text body because the data travels in the URL.
        RequestBody reqBody = RequestBody.create(okhttp3.MediaType.get("text/plain"), "");
        Request request = new Request.Builder().url(finalUrl).put(reqBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body can be read only once, so it is read into a string before parsing.
                final String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getInt throws when eid is missing, and that case is reported as a failure
                    // like a non-zero eid.
                    int eid = jsonObject.getInt("eid");
                    if(eid == 0){
                        // Passes newName through so handleMessage can update the local row without
                        // reloading the list.
                        mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_OK, newName).sendToTarget();
                    }else {
                        mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
                    }

                } catch (JSONException e) {
                    mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
                }
            }
        });
    }

    private void createComposition() {
        showLoading();
        // POST on the same endpoint with the composition type. The text body "content=[]" creates
        // an entry with empty content.
        final String url = String.format("https://app.writing.example/zuowen2/penbook?uid=%s&skey=%s&type=%s", Pref.getUid(), Pref.getSkey(), "composition");
        OkHttpClient client = new OkHttpClient();
        RequestBody reqBody = RequestBody.create(okhttp3.MediaType.get("text/plain"), "content=" + "[]");
        Request request = new Request.Builder().url(url).post(reqBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_FAIL).sendToTarget();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    JSONObject obj = new JSONObject(body);

                    // The server's new pbid travels in arg1 to MSG_CREATE_COMPOSITION_OK, which
                    // inserts the row and opens the write screen.
                    int pbid = obj.getInt("pbid");
                    mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_OK, pbid, 0).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_FAIL).sendToTarget();
                }
            }
        });
    }

}

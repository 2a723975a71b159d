/*
 * Lists the signed-in user's pen-written compositions in a RecyclerView and handles creating,
 * opening, renaming and deleting them through a remote penbook endpoint. Network callbacks never
 * touch views. They post messages keyed by the MSG_ constants to mSuperHandler, and handleMessage
 * applies each result on the handler's thread. addClick and onResume both use mBookAdapter, which
 * only initData creates, so initData has to run first. mCurBook is shared state: item click,
 * rename confirm and create success set it, and the rename result and the local finish broadcast
 * later update or remove that entry.
 */
package com.mitenia.sesame.composition.penBusiness.fragment;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.SingleTVActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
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
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenCompositionWriteActivity;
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
import java.util.Objects;
import java.util.concurrent.TimeUnit;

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

public class PenMainFragment extends BaseDatabindFragment<ActivityCompositionBookBinding> {
    /**
     * Holds the rows shown: a list result replaces them, a create success prepends one, and delete
     * confirm and the finish broadcast remove one.
     */
    private BookAdapter mBookAdapter;

    LinearLayoutManager mLinearLayout;
    /**
     * Built on the first long press and then reused; the two TextViews get new listeners on every
     * show, so they act on the row that was pressed most recently.
     */
    private PopupWindow optPop;
    private TextView renameInPop,deleteInPop;
    private PenSimpleView deleteSimpleView;

    /**
     * Each OK/FAIL pair reports one network operation. handleMessage has no case for
     * MSG_DELETE_COMPOSITION_OK, so a successful delete only hides the loading indicator; the row
     * was already removed when the user confirmed.
     */
    private static final int MSG_LIST_COMPOSITION_OK = 3;
    private static final int MSG_LIST_COMPOSITION_FAIL = 4;
    private static final int MSG_DELETE_COMPOSITION_OK = 5;
    private static final int MSG_DELETE_COMPOSITION_FAIL = 6;

    /**
     * Sent by updateComposition; the OK message carries the new brief as obj.
     */
    private static final int MSG_UPDATE_COMPOSITION_OK = 9;
    private static final int MSG_UPDATE_COMPOSITION_FAIL = 10;

    /**
     * Sent by createComposition; the OK message carries the server's pbid in arg1.
     */
    private static final int MSG_CREATE_COMPOSITION_OK = 11;
    private static final int MSG_CREATE_COMPOSITION_FAIL = 12;


    /**
     * Points at the adapter entry last opened, renamed or created, so later results and the finish
     * broadcast can find that entry again.
     */
    private PenData mCurBook;

    /**
     * Both dialogs are created lazily on first use and reused afterwards; only their confirm
     * listeners are replaced per call.
     */
    private YqCommonDialog penDeleteCompositionDialog;

    private YqCommonDialog penRenameDialog;

    private PenRenameView penRenameView;
    public static PenMainFragment newInstance() {
        return new PenMainFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_composition_book;
    }

    @Override
    public void initView(View mainView) {

    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so every message, including codes with no case, clears the
        // indicator that the request started.
        hideLoading();
        switch (msg.what){
            case MSG_LIST_COMPOSITION_OK:
                // Both success paths in listCompostion send a non-null list, possibly empty, so
                // the size check is safe.
                List<PenData> list = (List<PenData>)msg.obj;
                if(list.size()>0){
                    // Sorts by pbid in descending order: pbids 3, 7, 5 become 7, 5, 3.
                    Collections.sort(list, new Comparator<PenData>() {
                        public int compare(PenData arg0, PenData arg1) {
                            return arg1.pbid - arg0.pbid;//倒序
                        }
                    });
                    mBookAdapter.setNewData(list);
                    mDataBindView.booksRecyclerview.setVisibility(View.VISIBLE);
                    mDataBindView.trips.setVisibility(View.GONE);
                }else{
                    // The adapter is still given the empty list, so rows from an earlier load
                    // disappear, and the trips hint replaces the list.
                    mBookAdapter.setNewData(list);
                    mDataBindView.booksRecyclerview.setVisibility(View.GONE);
                    mDataBindView.trips.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_LIST_COMPOSITION_FAIL:
                String obj = (String) msg.obj;
                CToast.showCustomToast(getContext(),obj);
                break;
            case MSG_DELETE_COMPOSITION_FAIL:
                CToast.showCustomToast(getContext(),(String) msg.obj);
                // The row was already removed from the adapter before the request, so reloading
                // from the server brings it back when deletion fails.
                listCompostion();
                break;
            case MSG_UPDATE_COMPOSITION_FAIL:
                CToast.showCustomToast(getContext(),(String) msg.obj);
                break;
            case MSG_CREATE_COMPOSITION_FAIL:
                CToast.showCustomToast(getContext(),(String) msg.obj);
                break;
            case MSG_CREATE_COMPOSITION_OK:
                mDataBindView.trips.setVisibility(View.GONE);
                // Builds a placeholder entry with an empty name, puts it at index 0 and scrolls
                // there, then opens the writing screen. Only pbid is passed, not the createTime
                // that an item click supplies.
                mCurBook = new PenData("");
                mCurBook.pbid = msg.arg1;
                mBookAdapter.addData(0,mCurBook);

                mDataBindView.booksRecyclerview.setVisibility(View.VISIBLE);
                mDataBindView.booksRecyclerview.scrollToPosition(0);
                Intent intent = new Intent();
                intent.setClass(getContext(), PenCompositionWriteActivity.class);
                intent.putExtra("pbid",mCurBook.pbid);
                startActivity(intent);
                break;
            case MSG_UPDATE_COMPOSITION_OK:
                // mCurBook was set in the rename confirm; obj is the brief that updateComposition
                // sent. The whole list is redrawn.
                if(mCurBook!=null){
                    mCurBook.brief = (String) msg.obj;
                }
                mBookAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // The receiver is registered here and unregistered in onDestroy, so it lives for the
        // fragment's whole lifetime.
        IntentFilter mFinishFilter = new IntentFilter("finish_self_activity");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(finishSelfBroadcast, mFinishFilter);
        mBookAdapter = new BookAdapter();
        mLinearLayout = new LinearLayoutManager(getContext());
        mDataBindView.booksRecyclerview.setLayoutManager(mLinearLayout);
        mDataBindView.booksRecyclerview.setAdapter(mBookAdapter);

        // getAndRemoveCache in onResume consumes this one-shot flag, so the list loads on the
        // first resume.
        MemCache.cacheForGetOnce("refresh_booklist",true);
    }

    @Override
    public void addClick() {

        // Opens the pen tutorial video full screen.
        mDataBindView.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 我们为intent设置启动的包名和类名：
                Intent intent = new Intent(getActivity(), SingleTVActivity.class);
                intent.putExtra("fullScreen", true);
                intent.putExtra("title", "智能笔教程");
                intent.putExtra("url", "http://res.mediahost.example/zuowen/demo/zhinengbi.mp4");
                startActivity(intent);
            }
        });
        mDataBindView.inputText.setOnClickListener(view -> {
            // The limit counts only rows currently in the adapter: with 20 or more, no create
            // request is sent.
            if(mBookAdapter.getItemCount()>=20){
                CToast.showCustomToast(getActivity(),"未提交作文已达最大数量限制！");
                return;
            }
            // With the pen connected, a create request is posted. Otherwise a one-item dialog
            // appears, and tapping its item opens BlueToothActivity.
            if(PenClientCtrl.getInstance(getActivity()).isBlueboothIsConnected()){
                createComposition();
            }else{
                new AlertDialog.Builder(getActivity())
                        .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SkipUtil.gotoCommonActivity(getActivity(), BlueToothActivity.class);
                            }
                        })
                        .create()
                        .show();
            }
        });
        mDataBindView.flMyComposition.setOnClickListener(view -> {
            SkipUtil.gotoMyCompositionActivity(getActivity());
        });
        // Opens a web page describing the smart pen.
        mDataBindView.trip.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "http://www.penwriting.example/mob/zhinengbi.html");
            bundle.putString("web_title","智能笔");
            SkipUtil.gotoWebActivity(getActivity(), bundle, 0);
        });
        // The pen must be connected to open a composition. mCurBook is recorded so the finish
        // broadcast can later remove this entry.
        mBookAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if(PenClientCtrl.getInstance(getContext()).isBlueboothIsConnected()){

                mCurBook = (PenData)adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(getContext(), PenCompositionWriteActivity.class);
                intent.putExtra("createTime",mCurBook.time);
                intent.putExtra("pbid",mCurBook.pbid);
                startActivity(intent);

            }else{
                new AlertDialog.Builder(getContext())
                        .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SkipUtil.gotoCommonActivity(getActivity(), BlueToothActivity.class);
                            }
                        })
                        .create()
                        .show();
            }
        });
        // Anchors the popup at the row's horizontal middle, raised by half its height: a 400×100
        // row gives offsets 200 and -50. Returning true consumes the long press.
        mBookAdapter.setOnItemLongClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            showOptionPop(view,view.getWidth()/2,- view.getHeight()/2,position);
            return true;
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // getAndRemoveCache is evaluated first, so the flag is consumed on every resume. An empty
        // adapter triggers a reload on each resume, for example when the user has no compositions.
        if(MemCache.getAndRemoveCache("refresh_booklist")!=null
                || mBookAdapter.getItemCount() == 0){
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
    public void onDestroy() {
        // requireNonNull throws if the fragment no longer has a Context at this point.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(finishSelfBroadcast);
        super.onDestroy();
    }
    /**
     * Builds a client with 15 s connect, 20 s read and 35 s write timeouts and runs a synchronous
     * GET whose response is discarded. execute blocks until a response or a timeout, so a caller
     * must be off the main thread.
     */
    public void request(){
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);    //连接超时时间设置
        clientBuilder.readTimeout(20L, TimeUnit.SECONDS);       //读取数据超时时间设置
        clientBuilder.writeTimeout(35L, TimeUnit.SECONDS);      //写入数据超时时间设置

        OkHttpClient client = clientBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("http://www.baidu.com");
        try {
            Call call = client.newCall(requestBuilder.build());
            call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 弹出重命中对话框
     */

    public void showRenameDialog(int postion){
        // DialogUtil returns a pair: index 0 is the dialog and index 1 is its content view.
        if(penRenameDialog == null){
            Object[] objectsFeedback = DialogUtil.getRenameDialog(getContext());
            penRenameDialog = (YqCommonDialog)objectsFeedback[0];
            penRenameView = (PenRenameView) objectsFeedback[1];

        }
        // The listener is replaced on every call, so confirm uses the position from this call.
        penRenameView.setOnDialogClickListener(new OnDialogClickListenerAdapter(){
            @Override
            public void cancel() {
                penRenameDialog.dismiss();
            }

            @Override
            public void confirm(String content) {
                // Looks up the row at confirm time and sends an update only when the text differs;
                // entering the same text just closes the dialog.
                mCurBook = mBookAdapter.getItem(postion);
                if(!mCurBook.brief.equals(content)){
                    updateComposition(mCurBook.pbid,content);
                }
                penRenameDialog.dismiss();
            }
        });
        if(!penRenameDialog.isShowing()){
            penRenameDialog.show();
        }
    }

    /**
     * 弹出删除确认对话框
     */

    public void showDeleteDialog(int postion){
        // The cancel listener does not depend on the position, so it is set only once, when the
        // dialog is created.
        if(penDeleteCompositionDialog == null){
            Object[] objectsFeedback = DialogUtil.getSimplePenDialog(getContext(),"删除作文","确定删除此作文");
            penDeleteCompositionDialog = (YqCommonDialog)objectsFeedback[0];
            deleteSimpleView = (PenSimpleView) objectsFeedback[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }

        // Removes the row first and then sends the delete; the failure path reloads the list to
        // restore it. The pbid is read before removal, so the request targets the right
        // composition.
        deleteSimpleView.setConfirmClickListener(v -> {
            PenData book  = mBookAdapter.getItem(postion);
            mBookAdapter.remove(postion);
            showLoading();
            deleteComposition(book.pbid);
            penDeleteCompositionDialog.dismiss();
        });
        if(!penDeleteCompositionDialog.isShowing()){
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Same lazy pattern as the dialogs: DialogUtil returns the popup and its content view, and the
     * delete and rename labels are looked up once.
     */
    private void showOptionPop(View view,int posX,int posY,int position){
        if(optPop == null){
            Object[] popInputInfo = DialogUtil.getPenOptionSelect(getContext());
            optPop = (PopupWindow)popInputInfo[0];
            View optionView = (View)popInputInfo[1];
            deleteInPop = optionView.findViewById(R.id.delete);
            renameInPop = optionView.findViewById(R.id.rename);
        }
        deleteInPop.setOnClickListener(v -> {
            showDeleteDialog(position);
            optPop.dismiss();
        });
        renameInPop.setOnClickListener(v -> {
            showRenameDialog(position);
            optPop.dismiss();
        });
        if(!optPop .isShowing()){
            optPop.showAsDropDown(view,posX,posY);
        }

    }

    private BroadcastReceiver finishSelfBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on this action. List.remove(Object) matches by equals, and the null checks
            // avoid a crash when nothing was opened yet.
            if(intent.getAction().equals("finish_self_activity")){
                if(mCurBook == null || mBookAdapter.getData() ==null) return;
                mBookAdapter.getData().remove(mCurBook);
                mBookAdapter.notifyDataSetChanged();

            }
        }
    };


    /**
     * 获取作文列表
     */
    private void listCompostion() {
        // Sends a GET with skey, uid and type=composition; the callback turns the response into
        // PenData and posts it to the handler.
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET).url("https://app.penwriting.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("type", "composition")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            List<PenData> list = new ArrayList<>();
                            if (!TextUtils.isEmpty(response)) {
                                // Expects a JSON array. name and pbid are read with
                                // getString/getInt, so a missing key throws and the whole load
                                // reports failure. The other fields fall back to opt defaults.
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    PenData book = new PenData(jsonObject.getString("name"));
                                    book.page = jsonObject.optString("pages");
                                    book.brief = jsonObject.optString("brief");
                                    // Maps the score onto a five-point rate: a score of 90 gives
                                    // 4.5, and 100 gives 5.0.
                                    book.rate = jsonObject.optInt("score") / 20f;
                                    // cdt is in seconds. Casting to long before multiplying avoids
                                    // int overflow: 3,000,000 × 1000 = 3,000,000,000, which is
                                    // above Integer.MAX_VALUE.
                                    book.time = DateUtil.getYMDDate((long)jsonObject.optInt("cdt") * 1000);
                                    book.pbid = jsonObject.getInt("pbid");
                                    list.add(book);
                                }
                            }
                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_OK, list, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_FAIL, "json格式错误", mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        // CODE_EMPTY is treated as an empty result, so having no data shows the
                        // hint instead of an error toast.
                        if (code != CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_FAIL, msg, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_LIST_COMPOSITION_OK, new ArrayList<PenData>(), mSuperHandler);
                        }
                    }
                });
    }


    /**
     * No showLoading here, because the confirm handler in showDeleteDialog already showed it. A
     * response succeeds only when eid is 0; otherwise its emsg text becomes the toast.
     */
    private void deleteComposition(final int pbid) {
        ItgNetSend.itg().builder(ItgNetSend.DELETE).url("https://app.penwriting.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + pbid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("eid") == 0){
                                DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_OK, null, mSuperHandler);
                            } else{
                                DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_FAIL, jsonObject.optString("emsg"), mSuperHandler);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_FAIL, "json格式错误", mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(MSG_DELETE_COMPOSITION_FAIL, msg, mSuperHandler);
                    }
                });
    }

    /**
     * 重命名作文
     */

    private void updateComposition(final int pbid,final String brief) {
        showLoading();
        // uid, skey and pbid go into the query string; pbid uses %d because it is an int.
        String URL = String.format("https://app.penwriting.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d",
                Pref.getUid(),
                Pref.getSkey(),
                pbid
        );

        try {
            // URL-encodes the brief as UTF-8, so "a b" becomes "a+b". If encoding throws, the
            // brief parameter is left out of the URL.
            URL += "&brief=" + URLEncoder.encode(brief, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // OkHttp's put requires a non-null body, so an empty text/plain body is sent and all data
        // travels in the query string.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.get("text/plain"), "");
        Request request = new Request.Builder()
                .url(URL)
                .put(body)
                .build();
        // enqueue runs these callbacks on OkHttp's background threads, which is why results are
        // posted to mSuperHandler. FAIL messages carry no obj, so handleMessage receives null for
        // their text.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response succeeds only when eid is present and equal to 0; a missing eid
                // throws JSONException and reports failure.
                String responseText = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    if(jsonObject.getInt("eid") == 0){
                        mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_OK,brief).sendToTarget();
                    }else{
                        mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
                    }

                } catch (JSONException e) {

                    mSuperHandler.obtainMessage(MSG_UPDATE_COMPOSITION_FAIL).sendToTarget();
                }
            }
        });
    }

    /**
     * 创建一个作文
     */
    private void createComposition() {
        showLoading();
        // Parameters travel in the query string and the body is the literal "content=[]".
        String URL = String.format("https://app.penwriting.example/zuowen2/penbook?uid=%s&skey=%s&type=%s", Pref.getUid(), Pref.getSkey(), "composition");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.get("text/plain"), "content=[]");
        Request request = new Request.Builder()
                .url(URL)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_FAIL).sendToTarget();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseText = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseText);
                    // The new pbid is passed as arg1, where handleMessage reads it to build the
                    // placeholder entry.
                    int pbid = jsonObject.getInt("pbid");
                    mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_OK, pbid,0).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();

                    mSuperHandler.obtainMessage(MSG_CREATE_COMPOSITION_FAIL).sendToTarget();
                }
            }
        });
    }

}

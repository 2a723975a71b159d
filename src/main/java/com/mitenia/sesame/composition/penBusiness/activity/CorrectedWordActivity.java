/*
 * Shows the words the user has recently corrected for one course and lets them practise or look
 * each word up. On every start the screen asks for a stored profile entry, and the `10056` branch
 * of `handleMessage` turns that entry's pipe-separated value into `mList` and decides whether the
 * grid or the empty-state text is shown. Tapping a word queries `PenHttp.searchWords` and, if the
 * word is found, opens a web card built for the course. The delete button hands `mList` to
 * `WordListenedActivity` through `MemCache`, but only when a pen is connected.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityCorrectedWordsBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.ErrorAdapter;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrectedWordActivity extends BaseDataBindActivity<ActivityCorrectedWordsBinding> {
    /**
     * Grid adapter; `initData` creates it and `handleMessage` later fills it with `mList`.
     */
    private ErrorAdapter mAdapter;
    /**
     * Reused on each profile load: it is cleared before parsing, so repeated starts do not pile up
     * duplicate words.
     */
    private  List<PenWordData> mList = new ArrayList<>();
    /**
     * Course name from the `course_type` extra, used to build the profile key and to choose the
     * lookup URL.
     */
    private  String mCourse;
    /**
     * Passed as the `type` extra so `WordListenedActivity` can tell it was opened from this
     * screen.
     */
    public static final int DELETE_WORD = 111;
    private static final int MSG_FAILE = 1;

    @Override
    public void handleMessage(Message msg) {
        // Every message ends a load, so the spinner is hidden before any branch runs.
        hideLoading();
        switch (msg.what) {
            case MSG_FAILE:
            case -10000:
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case 10056:
                String successMsg = (String) msg.obj;
                mList.clear();
                try {
                    JSONArray array = new JSONArray(successMsg);
                    for(int i=0;i<array.length();i++){
                        JSONObject object = array.getJSONObject(i);
                        // Only the entry whose key matches the one requested in `onStart` is used.
                        // If `mCourse` is null, both sides become `eword.null.correct`.
                        if(("eword."+mCourse+".correct").equals(object.getString("key"))){
                            String value = object.getString("value");
                            // The pipe has to sit inside a character class, because a bare `|` is
                            // regex alternation. For example, `apple||pear|` splits into `apple`,
                            // an empty piece and `pear`, and the empty piece is skipped below.
                            String[] values= value.split("[|]");
                            for(String s:values){
                                if(!TextUtils.isEmpty(s)){
                                    PenWordData data = new PenWordData();
                                    data.word = s;
                                    mList.add(data);
                                }

                            }
                            // Stops after the first matching entry, so any later entry with the
                            // same key is ignored.
                            break;
                        }
                    }
                    // An empty list means either that no entry matched or that its value held only
                    // separators. In both cases the empty-state text replaces the grid.
                    if(mList.size()==0){
                        mDataBindingView.trips.setText("最近没有消灭的错词");
                        mDataBindingView.trips.setVisibility(View.VISIBLE);
                        mDataBindingView.recyclerView.setVisibility(View.GONE);
                    }else{
                        mDataBindingView.recyclerView.setVisibility(View.VISIBLE);
                        mAdapter.setNewData(mList);
                        mDataBindingView.trips.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // On malformed JSON, `mList` may already be cleared or partly filled while the
                    // views keep their previous visibility.
                    e.printStackTrace();
                }
                break;
            case 10057:
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
        }
    }

    @Override
    public void initData() {
        mCourse = getIntent().getStringExtra("course_type");
        mAdapter = new ErrorAdapter();
        // Two columns.
        mDataBindingView.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.deleteErrorWord.setVisibility(View.GONE);
    }

    @Override
    public void addClick() {
        mDataBindingView.deleteErrorWord.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The empty-state text is visible only when the last load produced no words, so
                // this doubles as an empty-list check.
                if(mDataBindingView.trips.getVisibility()==View.VISIBLE){
                    CToast.showCustomToast(getApplicationContext(), "最近没有消灭的错词");
                    return;
                }
                if (!PenClientCtrl.getInstance(CorrectedWordActivity.this).isBlueboothIsConnected()) {
                    // The single dialog item leads to the Bluetooth pairing screen; the word list
                    // is not passed on in this case.
                    new AlertDialog.Builder(CorrectedWordActivity.this).setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SkipUtil.gotoCommonActivity(CorrectedWordActivity.this, BlueToothActivity.class);
                        }

                    }).create().show();
                }else{
                    // The list must be cached before the activity starts so the next screen can
                    // pick it up under this key.
                    MemCache.cacheForGetOnce("dictation_word_list", mList);
                    Intent intent = new Intent(CorrectedWordActivity.this, WordListenedActivity.class);
                    intent.putExtra("type", DELETE_WORD);
                    intent.putExtra("course_type", mCourse);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PenWordData data = (PenWordData)adapter.getItem(position);
            // The spinner is hidden again by either callback in `searchWords`.
            showLoading();
            searchWords(data);
        });
        mDataBindingView.back.setOnClickListener(v->{finish();});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_corrected_words;
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
        // Runs on every start, not only the first, so the list refreshes when the user returns
        // from the practice screen.
        TcpUtil.getCustomProfile("eword."+mCourse+".correct", mSuperHandler);
    }

    /**
     * Looks up one word and opens its card. The `MSG_FAILE` messages sent here reach
     * `handleMessage`, which shows them as toasts.
     */
    private void searchWords(PenWordData data) {

        PenHttp.searchWords(data.word, mCourse, new ItgCallback() {
            @Override
            public void onFailure(String error) {
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, error, mSuperHandler);
            }

            @Override
            public void onResponse(String response, int errno) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    // `optBoolean` yields false when `exist` is absent, so a response without the
                    // field is treated as not found.
                    boolean exist = object.optBoolean("exist");
                    if (!exist) {
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                        return;
                    }
                    String url = "";
                    if ("chinese".equals(mCourse)) {
                        String entityType = object.optString("entitytype");
                        // The Chinese card also needs the session key and the `entitytype` from
                        // the response; the English card needs only the user id and the word.
                        url = "http://www.essay-app.example/h5/hanyu_sp/?" + "tid=" + Pref.getUid() + "&skey=" + Pref.getSkey() + "&entityname=" + encodeParam(data.word) + "&entitytype=" + encodeParam(entityType) + "&propname=含义";
                    } else {
                        url = "http://www.essay-app.example/h5/yingyu_sp/?" + "tid=" + Pref.getUid() + "&entityname=" + encodeParam(data.word);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", url);
                    if ("chinese".equals(mCourse)) {
                        bundle.putString("web_title", "字词卡片");
                    } else {
                        bundle.putString("web_title", "单词卡片");
                    }
                    SkipUtil.gotoWebActivity(CorrectedWordActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                } catch (JSONException e) {
                    // A parse or encoding failure here leaves the user on this screen with no
                    // message.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * `URLEncoder` turns spaces into `+`, so they are rewritten as `%20`: `go to` becomes `go+to`
     * and then `go%20to`. A literal `+` in the input is already `%2B`, so it is not affected. A
     * null value becomes an empty parameter.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "utf-8").replace("+", "%20");
    }
}

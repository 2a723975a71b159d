/*
 * Shows a list of Chinese characters or English words passed in through the launching intent, and
 * opens a web card or writing demo for the entry the user taps. initData reads the course type and
 * word string: English words become items locally, while Chinese characters are fetched over HTTP
 * by getCharInfo. The fetch callbacks post their results as messages to mSuperHandler, and
 * handleMessage applies them to the adapter or shows an error. Taps go through searchWords, which
 * asks the server whether the entry exists before launching a web activity. A delete dialog edits
 * the adapter in place.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityClassHwrViewDetailBinding;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrCharAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrCharData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassHwrViewDetailActivity extends BaseDataBindActivity<ActivityClassHwrViewDetailBinding> {

    /**
     * Codes carried in Message.what; handleMessage acts only on MSG_GET_CHAR_OK,
     * MSG_GET_CHAR_FAIL, MSG_UPDATE_DICTATION_OK, MSG_UPDATE_DICTATION_FAIL and MSG_FAILE.
     */
    private static final int MSG_FAILE = 1;
    private static final int MSG_UPDATE_DICTATION_OK = 9;
    private static final int MSG_UPDATE_DICTATION_FAIL = 10;
    private static final int MSG_TRANSLATE_FINISH = 11;
    private static final int MSG_INIT_TRANSLATE_FINISH = 12;
    private static final int MSG_AUTO_TRANSLATE_FINISH = 13;
    private static final int MSG_GET_CHAR_OK = 7;
    private static final int MSG_GET_CHAR_FAIL = 8;
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE_SINGLE_WORD = 11;
    private static final int REQUEST_CODE_MEAN = 110;

    private HwrCharAdapter mAdapter;
    /**
     * Confirming a delete removes the entry's hanzi from this list by value, so only the first
     * equal string is removed.
     */
    private List<String> mHwrMap = new ArrayList<>();
    /**
     * Created on the first showDeleteDialog call and reused after that.
     */
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;
    /**
     * Set in initData from the course_type extra; it picks the item layout, the title, the search
     * language and the card URL.
     */
    private boolean mIsEnglish;


    @Override
    public int getLayoutId() {
        return R.layout.activity_class_hwr_view_detail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_CHAR_OK:
                // The cast is unchecked. datas is null when Gson parses a JSON null body; in that
                // case the loading state is cleared and a toast is shown instead.
                List<HwrCharData> datas = (List<HwrCharData> )msg.obj;
                hideLoading();
                if (datas == null) {
                    CToast.showCustomToast(ClassHwrViewDetailActivity.this, "读取数据失败");
                    return;
                }
                // addData appends, so earlier items stay unless the data list was cleared first,
                // as onNewIntent does.
                mAdapter.addData(datas);

                break;
            case MSG_GET_CHAR_FAIL:
            // The three failure codes share one path. showError receives the whole message, whose
            // obj is a description string or, for a network failure in getCharInfo, null.
            case MSG_UPDATE_DICTATION_FAIL:
            case MSG_FAILE:
                hideLoading();
                showError(msg);
                break;
            case MSG_UPDATE_DICTATION_OK:
                hideLoading();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the current items before reloading. setIntent must come before initData, because
        // initData reads its extras through getIntent().
        mAdapter.getData().clear();
        setIntent(intent);
        initData();
        // Listeners are attached again because initData builds a new adapter.
        addClick();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initData() {
        // Any course_type other than exactly "english", including a missing extra, selects the
        // Chinese path.
        mIsEnglish = "english".equals(getIntent().getStringExtra("course_type"));
        String words = getIntent().getStringExtra("show_words");

        mDataBindingView.title.setText(mIsEnglish ? "单词列表" : "汉字列表");
        mAdapter = new HwrCharAdapter(this, mIsEnglish ? R.layout.hwr_enword_item : R.layout.hwr_char_item);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        if (mIsEnglish) {
            // English words arrive comma separated; for example "cat,dog" gives two items with
            // hanzi "cat" and "dog", and only hanzi is set. The show_words extra must be non-null
            // here.
            String[] strings = words.split(",");
            List<HwrCharData> charDatas = new ArrayList<>();
            for (String s : strings) {
                HwrCharData charData = new HwrCharData();
                charData.hanzi = s;
                charDatas.add(charData);
            }
            // setNewData replaces the whole list, so the English path needs no network call.
            mAdapter.setNewData(charDatas);
        } else {
            // Characters load asynchronously; the list fills in when MSG_GET_CHAR_OK is handled.
            getCharInfo(words);
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
        // Tapping the row and tapping its word child both open the same card through searchWords.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            HwrCharData data = (HwrCharData) adapter.getItem(position);
            searchWords(data);
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HwrCharData data = (HwrCharData) adapter.getItem(position);
                int id = view.getId();
                // Taps on the demo child do nothing for users who are not VIP. Other users open
                // the writing demo page for this entry's hanzi.
                if (id == R.id.demo) {
                    // writing demo is only available to VIP users
                    if (Pref.isHwrVip()) {
                        String weburl = "http://www.compose-app.example/h5/hanyu_sp/all.html?" + "entityname=" + data.hanzi;
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", weburl);
                        bundle.putString("web_title", "书写示范");
                        SkipUtil.gotoWebActivity(ClassHwrViewDetailActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    }
                } else if (id == R.id.word) {
                    searchWords(data);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The language string sent to the server follows mIsEnglish. A failure description is routed
     * through MSG_FAILE to showError.
     */
    private void searchWords(HwrCharData data) {
        PenHttp.searchWords(data.hanzi, mIsEnglish ? "english" : "chinese",new ItgCallback() {
            @Override
            public void onFailure(String desc) {
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, desc, mSuperHandler);
            }

            @Override
            public void onResponse(String msg, int id) {
                hideLoading();
                JSONObject json = null;
                String weburl;
                String entitytype = "";
                try {
                    json = new JSONObject(msg);

                    // optBoolean returns false when the key is missing, so a response without
                    // exist is handled as not found.
                    boolean exist = json.optBoolean("exist");
                    if (!exist) {
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到该字词，请确认是否为常用字词").sendToTarget();
                        return;
                    }
                    // Chinese cards need the entitytype from the response and the skey. English
                    // cards need only the uid and the word.
                    if (!mIsEnglish) {
                        entitytype = json.optString("entitytype");
                        weburl = "https://www.compose-app.example/h5/hanyu_sp/?tid=" + Pref.getUid()
                                + "&skey=" + Pref.getSkey() + "&entityname=" + data.hanzi + "&entitytype=" + entitytype
                                + "&propname=含义";
                    } else {
                        weburl = "http://www.compose-app.example/h5/yingyu_sp/?tid=" + Pref.getUid()
                                + "&entityname=" + data.hanzi;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", weburl);
                    if (!mIsEnglish) {
                            bundle.putString("web_title", "字词卡片");
                    } else {
                        bundle.putString("web_title", "单词卡片");
                    }
                    SkipUtil.gotoWebActivity(ClassHwrViewDetailActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The confirm listener is set again on every call so that it uses the current position. The
     * cancel listener does not depend on the position, so it is set only once.
     */
    public void showDeleteDialog(final int position) {
        if (penDeleteCompositionDialog == null) {
            // getSimplePenDialog returns the dialog at index 0 and its content view at index 1.
            Object[] objects = DialogUtil.getSimplePenDialog(ClassHwrViewDetailActivity.this,
                    "删除", "确定删除此项？");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            HwrCharData data = mAdapter.getItem(position);
            mHwrMap.remove(data.hanzi);
            mAdapter.remove(position);
            mAdapter.notifyDataSetChanged();
            penDeleteCompositionDialog.dismiss();
        });

        // Skips show when the dialog is already visible.
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * The words string is appended as the last path segment, with skey and uid as query
     * parameters; for example, words "ab" requests .../xiezi/hanzis/ab.
     */
    private void getCharInfo(String words) {
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url("http://app.compose-app.example/xiezi/hanzis/" + words)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // No obj is attached, so showError gets a message whose obj is null.
                        mSuperHandler.obtainMessage(MSG_GET_CHAR_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // string() reads the whole response body at once.
                            String json = response.body().string();
                            List<HwrCharData> datas;
                            // the server returns a single object or an array
                            if (json.startsWith("{")) {
                                datas = new ArrayList<>();
                                HwrCharData items = new Gson().fromJson(json, HwrCharData.class);
                                datas.add(items);
                            } else {
                                Gson gson = new Gson();
                                Type objectType = new TypeToken<List<HwrCharData>>()
                                { }.getType();
                                datas = gson.fromJson(json, objectType);
                            }

                            DispatchUtil.sendMessage(MSG_GET_CHAR_OK, datas, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_CHAR_FAIL, "json格式错误", mSuperHandler);
                        }

                    }
                });
    }
}

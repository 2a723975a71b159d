/*
 * Shows a user-built practice list of Chinese characters or English words and lets the user open a
 * web card for an item or start pen writing on the whole list. Typed input is checked against
 * mHwrMap, which is capped at 50 entries. English words go straight into the adapter. Chinese
 * characters are sent to the server by getCharInfo, whose callback posts MSG_GET_CHAR_OK to
 * mSuperHandler so handleMessage can add the parsed items on the handler's thread. Deleting an
 * item must update both mHwrMap and the adapter. onNewIntent clears both and rebuilds the adapter
 * and listeners.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrListBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrCharAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrCharData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HwrCustomActivity extends BaseDataBindActivity<ActivityHwrListBinding> {
    /**
     * Passed to startActivityForResult when the writing screen opens; onActivityResult only calls
     * super, so the result is not read here.
     */
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE_MEAN = 110;
    private static final int REQUEST_CODE_SINGLE_WORD = 11;

    /**
     * Message codes posted to mSuperHandler from network callbacks; MSG_GET_CHAR_FAIL and
     * MSG_UPDATE_DICTATION_FAIL share one failure branch in handleMessage.
     */
    private static final int MSG_FAILE = 1;
    private static final int MSG_GET_CHAR_OK = 7;
    private static final int MSG_GET_CHAR_FAIL = 8;

    private static final int MSG_UPDATE_DICTATION_OK = 9;
    private static final int MSG_UPDATE_DICTATION_FAIL = 10;

    private static final int MSG_TRANSLATE_FINISH = 11;
    private static final int MSG_INIT_TRANSLATE_FINISH = 12;
    private static final int MSG_AUTO_TRANSLATE_FINISH = 13;

    private HwrCharAdapter mAdapter;
    /**
     * Holds the texts of the listed items in insertion order and is used for de-duplication, the
     * 50-entry cap and the comma-joined show_words extra. For Chinese input, entries are added
     * here before the server replies.
     */
    private List<String> mHwrMap = new ArrayList<>();
    private boolean mIsEnglish;
    /**
     * Cleared in onResume on first use, so the add dialog opens once per intent.
     */
    private boolean mShowAddDialog; // 是否直接显示启动添加对话框
    /**
     * Created lazily in showEditDialog and reused on later calls.
     */
    private YqCommonDialog mEidtDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_list;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FAILE: {
                hideLoading();
                showError(msg);
                break;
            }

            case MSG_GET_CHAR_OK: {
                List<HwrCharData> datas = (List<HwrCharData>) msg.obj;
                hideLoading();
                // A null list shows a toast and returns, leaving the adapter unchanged.
                if (datas == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                    return;
                }
                // addData appends, so each confirmed batch adds to the items already shown.
                mAdapter.addData(datas);
                break;
            }

            case MSG_GET_CHAR_FAIL:
            case MSG_UPDATE_DICTATION_FAIL: {
                hideLoading();
                showError(msg);
                break;
            }

            case MSG_UPDATE_DICTATION_OK:
                hideLoading();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mAdapter.getData().clear();
        mHwrMap.clear();
        setIntent(intent);
        initData();
        addClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initData() {
        Intent it = getIntent();
        mShowAddDialog = it.getBooleanExtra("show_add_dialog", false);
        mIsEnglish = Pref.isHwrEnglish();

        mDataBindingView.title.setText("自定义");

        mAdapter = new HwrCharAdapter(this, mIsEnglish ? R.layout.hwr_enword_item : R.layout.hwr_char_item);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(view -> finish());

        // A tap on the whole row and a tap on the word child both lead to searchWords.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            HwrCharData item = (HwrCharData) adapter.getItem(position);
            searchWords(item);
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HwrCharData item = (HwrCharData) adapter.getItem(position);
                switch (view.getId()) {
                    // Returns silently for non-VIP users; otherwise opens a writing-demo web page
                    // with the item's text appended as a query value.
                    case R.id.demo:
                        if (!Pref.isHwrVip()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", "http://www.sample-site.example/h5/hanyu_sp/all.html?entityname=" + item.hanzi);
                        bundle.putString("web_title", "书写示范");
                        SkipUtil.gotoWebActivity(HwrCustomActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                        break;

                    case R.id.word:
                        searchWords(item);
                        break;
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                return true;
            }
        });

        mDataBindingView.startWrite.setOnClickListener(view -> {
            // Writing starts only with a connected pen and a non-empty list; an empty list is
            // ignored silently. The list is sent comma-joined, e.g. ["大","小"] becomes "大,小".
            if (PenClientCtrl.getInstance(HwrCustomActivity.this).isBlueboothIsConnected()) {
                if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                    return;
                }
                Intent it = new Intent(HwrCustomActivity.this, mIsEnglish ? HwrEngWriteActivity.class : HwrWriteActivity.class);
                it.putExtra("show_words", Util.join(",", mHwrMap));
                startActivityForResult(it, REQUEST_CODE);
            } else {
                // Without a pen connection, shows a one-item list dialog; tapping its item opens
                // the Bluetooth screen.
                new AlertDialog.Builder(HwrCustomActivity.this).setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SkipUtil.gotoCommonActivity(HwrCustomActivity.this, BlueToothActivity.class);
                    }
                }).create().show();
            }
        });

        mDataBindingView.tvAdd.setOnClickListener(view -> {
            showEditDialog();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShowAddDialog) {
            mShowAddDialog = false;
            showEditDialog();
        }
    }

    private void searchWords(HwrCharData item) {
        // The query type follows the current mode. Both callbacks hide loading first, and a
        // network failure is posted as MSG_FAILE.
        PenHttp.searchWords(item.hanzi, mIsEnglish ? "english" : "chinese", new ItgCallback() {
            @Override
            public void onFailure(String msg) {
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, msg, mSuperHandler);
            }

            @Override
            public void onResponse(String response, int code) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean yields false when "exist" is missing, so a missing field and an
                    // explicit false both post the not-found message.
                    boolean isExist = jsonObject.optBoolean("exist");
                    if (!isExist) {
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到该字词，请确认是否为常用字词").sendToTarget();
                        return;
                    }
                    String url;
                    // The Chinese card URL carries uid, skey, the text, the entitytype from the
                    // response and a fixed property name; the English one carries only uid and the
                    // text.
                    if (!mIsEnglish) {
                        String entitytype = jsonObject.optString("entitytype");
                        url = "https://www.sample-site.example/h5/hanyu_sp/?tid=" + Pref.getUid() + "&" +
                                "skey=" + Pref.getSkey() + "&" +
                                "entityname=" + item.hanzi + "&" +
                                "entitytype=" + entitytype + "&" +
                                "propname=" + "含义";
                    } else {
                        url = "http://www.sample-site.example/h5/yingyu_sp/?tid=" + Pref.getUid() + "&" +
                                "entityname=" + item.hanzi;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", url);
                    if (!mIsEnglish) {
                        bundle.putString("web_title", "字词卡片");
                    } else {
                        bundle.putString("web_title", "单词卡片");
                    }
                    SkipUtil.gotoWebActivity(HwrCustomActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showEditDialog() {
        // Built on first use; the dialogView field is shared with this cached dialog.
        if (mEidtDialog == null) {
            Object[] dialog = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) dialog[0];
            dialogView = (DialogView) dialog[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }
        // The listener is replaced on each call, so confirm always uses the current mIsEnglish and
        // lists.
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }

            @Override
            public void confirm(DialogView dialogView) {
                if (mIsEnglish) {
                    // Strips full-width and ASCII punctuation but keeps commas and inner spaces,
                    // then splits on ASCII or full-width commas. For example, "cat，dog!" becomes
                    // "cat，dog" and then ["cat","dog"]. trim applies only to the whole string, so
                    // "cat, dog" yields " dog" with its leading space.
                    String word = dialogView.getEditContent().replaceAll("[。！？、＋－：；“”’‘》《]", "").replaceAll("[.!?\\+\\-:;\"><]", "").trim();
                    if (!TextUtils.isEmpty(word)) {
                        String[] parts = word.split("[,，]");
                        if (parts.length > 0) {
                            List datas = new ArrayList();
                            for (String s : parts) {
                                // The cap is checked before each word, so the list stops growing
                                // at 50 entries however many parts were typed.
                                if (mHwrMap.size() >= 50) {
                                    break;
                                }
                                if (!mHwrMap.contains(s)) {
                                    HwrCharData data = new HwrCharData();
                                    data.hanzi = s;
                                    datas.add(data);
                                    mHwrMap.add(s);
                                }
                            }
                            // English words are added without a server lookup.
                            mAdapter.addData(datas);
                        }
                    }
                } else {
                    // Removes punctuation, spaces and commas, then takes one char unit at a time.
                    // For example, "你好，你" becomes "你好你", which yields "你" and "好", because the
                    // second "你" is already in mHwrMap.
                    String word = dialogView.getEditContent().replaceAll("[，。！？、＋－：；“”’‘》《 ]", "").replaceAll("[,.!?\\+\\-:;\"'>< ]", "").trim();
                    if (!TextUtils.isEmpty(word)) {
                        int length = word.length();
                        List<String> wordList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            if (mHwrMap.size() >= 50) {
                                break;
                            }

                            String charAt = word.substring(i, i + 1);
                            if (!mHwrMap.contains(charAt)) {
                                wordList.add(charAt);
                                mHwrMap.add(charAt);
                            }
                        }
                        // All new characters go in a single request; nothing is sent if every
                        // character was a duplicate or the cap was reached.
                        if (wordList.size() > 0) {
                            showLoading();
                            getCharInfo(Util.join(",", wordList));
                        }
                    }
                }

                // The dialog closes on confirm whether or not anything was added.
                mEidtDialog.dismiss();
            }
        });
        // Title, text and hint are reset on each show, so earlier input does not reappear in the
        // reused dialog.
        dialogView.setTitle("");
        dialogView.setEditContent("");
        dialogView.setEditHint(mIsEnglish ? "请输入要书写的单词，以逗号分开" : "请输入要书写的汉字");
        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;
    private DialogView dialogView = null;

    /**
     * The dialog is built once. The confirm listener is rebound on each call so it captures the
     * current position.
     */
    public void showDeleteDialog(final int position) {
        if (penDeleteCompositionDialog == null) {
            Object[] dialogs = DialogUtil.getSimplePenDialog(this, "删除", "确定删除此项？");
            penDeleteCompositionDialog = (YqCommonDialog) dialogs[0];
            deleteSimpleView = (PenSimpleView) dialogs[1];
            deleteSimpleView.setCancleClickListener(view -> penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(view -> {
            HwrCharData data = mAdapter.getItem(position);
            // List.remove(Object) removes the first equal string; the texts are unique here
            // because of the contains checks on insert. It runs before the adapter removal so the
            // item can still be read at that position.
            mHwrMap.remove(data.hanzi);
            mAdapter.remove(position);
            mAdapter.notifyDataSetChanged();
            penDeleteCompositionDialog.dismiss();
        });
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Sends a GET with the comma-joined characters in the path, e.g. "你,好", plus skey and uid
     * parameters. The callbacks run off the UI thread and reach the UI only through mSuperHandler.
     */
    private void getCharInfo(String hanzi) {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.sample-site.example/xiezi/hanzis/" + hanzi)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Posted without an obj, unlike the parse-error path, which attaches a
                        // message string.
                        mSuperHandler.obtainMessage(MSG_GET_CHAR_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String json = response.body().string();
                            List<HwrCharData> datas;
                            // The server may return a single object or an array, so a body
                            // starting with "{" is parsed alone and wrapped in a one-element list.
                            if (json.startsWith("{")) { // 一个对象
                                datas = new ArrayList<>();
                                datas.add(new Gson().fromJson(json, HwrCharData.class));
                            } else {
                                datas = new Gson().fromJson(json, new TypeToken<List<HwrCharData>>() {
                                }.getType());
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

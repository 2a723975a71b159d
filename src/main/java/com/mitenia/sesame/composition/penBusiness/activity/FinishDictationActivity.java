/*
 * Shows the words of one dictation entry, chosen by the pbid intent extra, and keeps the server
 * copy in step as the user edits, deletes or appends words. initData reads the extras, builds the
 * adapter and calls getDictationDetail. Network callbacks post messages to mSuperHandler, and
 * handleMessage hides the loading indicator and then fills the adapter or shows an error. Every
 * local change to the list is followed by updateDictation, which PUTs the whole list and, when the
 * change touched one of the first five positions, a brief of the first five words. Tapping a word
 * opens a web card, and the pen-based buttons start other activities whose results return through
 * onActivityResult.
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
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityFinishDictationBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.FinishDictationAdapter;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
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

public class FinishDictationActivity extends BaseDataBindActivity<ActivityFinishDictationBinding> {

    /**
     * Used to launch WordListenedActivity; onActivityResult finishes this screen on any RESULT_OK
     * whose request code is not REQUEST_CODE_APPEND.
     */
    private final static int REQUEST_CODE = 10;  // 再听写一遍
    private final static int REQUEST_CODE_APPEND = 11;    // 追加听写

    /**
     * Message codes handled in handleMessage; they must stay distinct. MSG_FAILE carries the
     * word-search failures and the "not found" text.
     */
    private final static int MSG_FAILE = 1;
    private final int MSG_GET_DICTATION_OK = 7; // 获取默写详情
    private final int MSG_GET_DICTATION_FAIL = 8;
    private final int MSG_UPDATE_DICTATION_OK = 9; // 修改默写列表
    private final int MSG_UPDATE_DICTATION_FAIL = 10;
    private FinishDictationAdapter mAdapter;
    private YqCommonDialog mEidtDialog;
    private DialogView dialogView = null;
    /**
     * Compared against "chinese" to pick dialog texts and the word-card URL; any other value takes
     * the non-Chinese branch.
     */
    String mCourse;
    /**
     * Falls back to 0 when the intent has no pbid extra.
     */
    int mPbid;

    /**
     * Created lazily by showDeleteDialog and reused; only its confirm listener is replaced on each
     * call.
     */
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;

    /**
     * GETs the entry with skey, uid and pbid. The callback runs off the main thread, so results go
     * to mSuperHandler instead of touching the adapter here.
     */
    private void getDictationDetail() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.dictation-service.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", mPbid + "")
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_DICTATION_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        List<PenWordData> list = null;
                        try {
                            String resp = response.body().string();
                            if (!TextUtils.isEmpty(resp)) {
                                JSONObject dataObject = new JSONObject(resp);
                                // The content field is read as a string and parsed again as an
                                // array. A missing field makes getString throw, which lands in the
                                // catch below.
                                JSONArray contentArray = new JSONArray(dataObject.getString("content"));
                                list = new ArrayList<>();
                                for (int i = 0; i < contentArray.length(); i++) {
                                    PenWordData penWordData = new PenWordData();
                                    // A non-object element gives null here, so the next line
                                    // throws and the whole load is reported as failed.
                                    JSONObject tempObject = contentArray.optJSONObject(i);
                                    penWordData.word = tempObject.optString("word");
                                    // optBoolean yields false when the field is missing.
                                    penWordData.dictationResult = tempObject.optBoolean("dictationResult");
                                    list.add(penWordData);
                                }

                            }
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_OK, list == null ? new ArrayList<PenWordData>() : list, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse error sends the fail message with this text as its object,
                            // which showError receives.
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_FAIL, "json格式错误", mSuperHandler);
                        }

                    }
                });
    }

    /**
     * 更新默写列表
     *
     * @param needBrief 是否同时上传前五个字词的摘要
     */
    private void updateDictation(boolean needBrief) {
        // The query string carries uid, skey and pbid, with state fixed at 1; the word list itself
        // travels in the body.
        String url = String.format("https://app.dictation-service.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d&state=1", Pref.getUid(), Pref.getSkey(), mPbid);
        try {
            if (needBrief) {
                // The brief holds words and full-width commas, so it is URL-encoded before joining
                // the query.
                url = url + "&brief=" + URLEncoder.encode(getWordsBrief(), "utf-8");
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            // The body is the text content= followed by the URL-encoded JSON of the entire current
            // adapter list, sent as text/plain.
            RequestBody requestBody = RequestBody
                    .create(MediaType.get("text/plain"),
                            "content=" + URLEncoder.encode(wordlistToStr(), "utf-8"));

            Request request = new Request.Builder()
                    .url(url)
                    .put(requestBody)
                    .build();

            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_FAIL).sendToTarget();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any response, whatever its HTTP status, posts the OK message; handleMessage
                    // then only hides the loading indicator.
                    mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_OK).sendToTarget();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the adapter's current list as a JSON array of PenWordData using Gson.
     */
    private String wordlistToStr() {
        Gson gson = new Gson();
        String data = gson.toJson(mAdapter.getData(), new TypeToken<List<PenWordData>>() {
        }.getType());
        return data;
    }

    /**
     * Joins up to the first five words with full-width commas. For example, the words 天空 and 大地
     * give "天空，大地", and an empty list gives "".
     */
    private String getWordsBrief() {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        List<PenWordData> list = mAdapter.getData();
        Iterator<PenWordData> iterator = list.iterator();
        while (iterator.hasNext()) {
            // The limit is checked before next(), so at most five words are taken and the iterator
            // is not advanced past them.
            if (i >= 5) break;
            PenWordData penWordData = iterator.next();
            stringBuilder.append(penWordData.word).append("，");
            i++;
        }

        // Drops only the trailing separator added after the last word.
        return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, so each request that showed the loading indicator is closed
        // here, including successful updates that change nothing else.
        hideLoading();
        switch (msg.what) {
            case MSG_FAILE:
            case MSG_UPDATE_DICTATION_FAIL:
                showError(msg);
                break;
            case MSG_GET_DICTATION_OK:
                // getDictationDetail always posts a non-null list; the null branch only matters
                // for other senders of this code.
                List<PenWordData> words = (List<PenWordData>) msg.obj;
                if (words == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                } else {
                    mAdapter.addData(words);
                }
                break;
            case MSG_GET_DICTATION_FAIL:
                showError(msg);
                break;
            case MSG_UPDATE_DICTATION_OK:
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_dictation;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mAdapter.getData().clear();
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
        mPbid = getIntent().getIntExtra("pbid", 0);
        getIntent().getStringExtra("type");
        mCourse = getIntent().getStringExtra("course_type");

        // Shown again inside getDictationDetail; handleMessage hides it once the result arrives.
        showLoading();
        mAdapter = new FinishDictationAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        getDictationDetail();

    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v-> finish());

        // A click on a child view inside a row opens the edit dialog for that row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 显示修改页面
                showEditDialog(position);
            }
        });

        mAdapter.setOnItemClickListener((adapter,view,position)->{
            // searchWords hides this indicator in both of its callbacks.
            showLoading();
            searchWords((PenWordData) adapter.getItem(position));
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        mDataBindingView.startWrite.setOnClickListener(v -> {

            // Dictation needs a connected pen; with an empty list the button does nothing and
            // gives no feedback.
            if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
                if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                    return;
                }
                // The word list is handed over through MemCache under this key rather than as an
                // intent extra.
                MemCache.cacheForGetOnce("dictation_word_list", mAdapter.getData());
                Intent intent = new Intent(this, WordListenedActivity.class);
                intent.putExtra("pbid", mPbid);
                intent.putExtra("course_type", mCourse);
                startActivityForResult(intent, REQUEST_CODE);

            } else {
                // Without a pen, a one-item dialog is shown, and tapping the item opens
                // BlueToothActivity.
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SkipUtil.gotoCommonActivity(FinishDictationActivity.this, BlueToothActivity.class);
                            }
                        }).create().show();
            }
        });


        // Index 0 is handwriting input through the pen; index 1 opens the keyboard dialog in
        // showEditDialog().
        mDataBindingView.tvAdd.setOnClickListener(v->
                new AlertDialog.Builder(this)
                .setItems(new String[]{"手写输入", "键盘输入"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item

                        if (which == 0) {
                            if (PenClientCtrl.getInstance(FinishDictationActivity.this).isBlueboothIsConnected()) {
                                Intent intent = new Intent(FinishDictationActivity.this, DictationWriteActivity.class);

                                intent.putExtra("pbid", mPbid);
                                intent.putExtra("course_type", mCourse);

                                // The written words come back in onActivityResult under the words
                                // extra.
                                startActivityForResult(intent,REQUEST_CODE_APPEND);
                            } else {
                                new AlertDialog.Builder(FinishDictationActivity.this)
                                        .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {


                                                SkipUtil.gotoCommonActivity(FinishDictationActivity.this, BlueToothActivity.class);

                                            }
                                        }).create().show();
                            }

                        } else {
                            showEditDialog();
                        }
                    }
                }).create().show());

    }

    /**
     * Looks the word up through PenHttp. A JSON result whose exist flag is false, or missing,
     * shows a not-found message. Otherwise a card URL is built: Chinese uses the entitytype from
     * the response and includes skey, while other courses pass only the uid and the word.
     */
    private void searchWords(PenWordData penWordData) {
        PenHttp.searchWords(penWordData.word, mCourse, new ItgCallback() {
            @Override
            public void onFailure(String errorInfo) {
                // Hidden here and again in handleMessage; hiding twice does no harm to the flow.
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, errorInfo, mSuperHandler);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.optBoolean("exist")) {
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                    } else {
                        String url = "";
                        if ("chinese".equals(mCourse)) {
                            String entitytype = jsonObject.optString("entitytype");
                            url = "http://www.dictation-service.example/h5/hanyu_sp/?tid=" + Pref.getUid() + "&skey=" + Pref.getSkey() + "&entityname=" + penWordData.word + "&entitytype=" + entitytype + "&propname=含义";
                        } else {
                            url = "http://www.dictation-service.example/h5/yingyu_sp/?tid=" + Pref.getUid() + "&entityname=" + penWordData.word;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        if ("chinese".equals(mCourse)) {
                            bundle.putString("web_title", "字词卡片");
                        } else {
                            bundle.putString("web_title", "单词卡片");
                        }
                        SkipUtil.gotoWebActivity(FinishDictationActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    }
                } catch (JSONException jsonException) {
                    // A malformed response is only logged; the loading indicator is already
                    // hidden, so the tap simply has no visible effect.
                    jsonException.printStackTrace();
                }
            }
        });
    }

    /**
     * Shares mEidtDialog and dialogView with the keyboard add dialog. The listener is replaced on
     * each call so that confirm acts on this position.
     */
    private void showEditDialog(final int position) {
        // Captured when the dialog opens, so confirm edits this same object in place even if the
        // list changes meanwhile.
        final PenWordData curData = mAdapter.getItem(position);
        if (mEidtDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) objects[0];
            dialogView = (DialogView) objects[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }

        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }

            @Override
            public void confirm(DialogView dialogView) {
                if (curData != null) {
                    String text = dialogView.getEditContent();
                    // Empty input and unchanged text are ignored, and no upload is sent for them.
                    if (!TextUtils.isEmpty(text) && !text.equals(curData.word)) {
                        curData.word = text;
                        mAdapter.notifyDataSetChanged();
                        showLoading();
                        // A brief is needed only when the edited word is one of the first five;
                        // for example, editing position 4 resends it, while editing position 5
                        // does not.
                        updateDictation(position < 5);
                    }
                }
                mEidtDialog.dismiss();
            }
        });

        dialogView.setEditContent(curData.word);
        // Places the cursor at the end of the prefilled word.
        dialogView.setEditSelected(dialogView.getEditContent().length());

        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK ){
            if(requestCode == REQUEST_CODE_APPEND){// 追加听写
                // Gson returns null for a null JSON string, so a missing words extra falls through
                // the check below without changes.
                List<PenWordData> mPenWordDatas = new Gson().fromJson(data.getStringExtra("words"), new TypeToken<List<PenWordData>>() {}.getType());
                if(mPenWordDatas!=null && mPenWordDatas.size()>0){
                    mAdapter.addData(mPenWordDatas);
                    mAdapter.notifyDataSetChanged();
                    showLoading();
                    updateDictation(mAdapter.getData().size() - mPenWordDatas.size() < 5);
                }

            }else {
                finish();
            }
        }
    }

    /**
     * The confirm listener is replaced on each call to capture position. Removing an item shifts
     * every later item up, so the brief is resent when position is below 5.
     */
    public void showDeleteDialog(int position) {

        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "删除", "确定删除此项？");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }

        deleteSimpleView.setConfirmClickListener(v -> {
            PenWordData item = mAdapter.getData().get(position);
            mAdapter.remove(position);
            mAdapter.notifyDataSetChanged();
            showLoading();
            updateDictation(position < 5);

            penDeleteCompositionDialog.dismiss();

        });

        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }

    }

    /**
     * Keyboard entry of several words. The listed Chinese and ASCII punctuation is stripped, but
     * commas are kept. The text is split on ASCII or full-width commas, each piece is trimmed,
     * empty pieces are dropped, and each word is marked dictationResult true. For example, "back,
     * go to,, red!" gives back, go to and red.
     */
    final void showEditDialog() {
        if (mEidtDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) objects[0];
            dialogView = (DialogView) objects[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }

        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }

            @Override
            public void confirm(DialogView dialogView) {
                String sourceText = dialogView.getEditContent();
                // Commas are missing from both character classes on purpose, since they are the
                // separators used by split below.
                String text = sourceText.replaceAll("[。！？、＋－：；“”’‘》《]", "");

                text = text.replaceAll("[.!?\\+\\-:;\"><]", "");
                text = text.trim();

                if (!TextUtils.isEmpty(text)) {
                    String[] arrays = text.split("[,，]");
                    List<PenWordData> data = new ArrayList<>();
                    for (int i = 0; i < arrays.length; i++) {
                        String item = arrays[i].trim();
                        if (!TextUtils.isEmpty(item)) {
                            PenWordData temp = new PenWordData();
                            temp.word = item;
                            temp.dictationResult = true;
                            data.add(temp);
                        }
                    }

                    if (data.size() > 0) {
                        showLoading();
                        mAdapter.addData(data);
                        mAdapter.notifyDataSetChanged();
                        // The first appended index equals the old size, so the brief is resent
                        // only when the list held fewer than five words before the append.
                        updateDictation(mAdapter.getData().size() - data.size() < 5);
                    }
                }

                mEidtDialog.dismiss();
            }
        });

        // Clears text left over from an earlier edit, because the dialog view is shared.
        dialogView.setEditContent("");

        // The example title and the hint follow the course: Chinese characters or phrases, or
        // English words and phrases.
        if (mCourse.equals("chinese")) {
            dialogView.setTitle("\n示例：天空，大地，海洋");
            dialogView.setEditHint("请输入汉字或词语，以逗号分开");
        } else {
            dialogView.setTitle("\n示例：back, go to, red");
            dialogView.setEditHint("请输入单词或词组，以逗号分开");
        }

        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }
}

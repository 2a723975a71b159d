/*
 * Shows and maintains the dictation word list of one pen book record, chosen by the "pbid" intent
 * extra, and lets the user add, edit, delete and look up words before starting a listening
 * dictation. The list is loaded by getDictationDetail, and network callbacks report back by
 * posting message codes to mSuperHandler, which handleMessage turns into adapter updates and
 * loading or error display. The adapter's data is the working copy of the list. Each edit, delete,
 * append and meaning change ends in updateDictation, which PUTs the whole list as JSON and, when
 * the first five words may have changed, a short brief of them.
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
import com.mitenia.sesame.composition.penBusiness.adapter.WordListAdapter;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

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

public class WordListActivity extends BaseDataBindActivity<ActivityFinishDictationBinding> {
    /**
     * Codes posted to mSuperHandler. The two translation codes are handed to
     * PenHttp.translateWordGroup so handleMessage can tell the first-load translation apart from
     * translating newly appended words.
     */
    private static final int MSG_FAILE = 1;      // 消息错误
    private static final int MSG_GET_DICTATION_OK = 7;      // 获得默写列表
    private static final int MSG_GET_DICTATION_FAIL = 8;    //获得默写列表失败
    private static final int MSG_UPDATE_DICTATION_OK = 9;      // 提交默写结果
    private static final int MSG_UPDATE_DICTATION_FAIL = 10;   // 提交默写失败
    private static final int MSG_TRANSLATE_FINISH = 11;        // 翻译结束
    private static final int MSG_INIT_TRANSLATE_FINISH = 12;   // 翻译
    private static final int MSG_AUTO_TRANSLATE_FINISH = 13;   // 自动翻译
    /**
     * Request code for the listening screen. An OK result for any code other than
     * REQUEST_CODE_APPEND or REQUEST_CODE_MEAN closes this activity.
     */
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE_APPEND = 11;
    private final int REQUEST_CODE_MEAN = 110;

    /**
     * Holds the live word list. Its data is what gets saved, handed to the listening screen and
     * used for the brief.
     */
    WordListAdapter mAdapter;
    /**
     * Record id taken from the intent, 0 when absent. It goes into both the load and save requests
     * and is forwarded to the screens started from here.
     */
    int mPbid;
    /**
     * Course type from the intent. It is compared with "english" and "chinese" to pick the
     * dictation modes, the lookup page and the input hints.
     */
    String mCourse;

    /**
     * Input dialog shared by both showEditDialog overloads. It is built once and gets a new click
     * listener each time it is shown.
     */
    private YqCommonDialog mEidtDialog;
    private YqCommonDialog penDeleteCompositionDialog;
    private DialogView dialogView = null;
    private PenSimpleView deleteSimpleView;
    /**
     * Word whose meaning page was opened. onActivityResult writes the chosen meaning back into
     * this same object.
     */
    private PenWordData mCurData;

    /**
     * The old list is cleared and initData then builds a fresh adapter, so addClick has to run
     * again to attach listeners to that new adapter.
     */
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
    public int getLayoutId() {
        return R.layout.activity_finish_dictation;
    }

    /**
     * Runs each posted result. Failure codes hide loading and pass the message to showError, and
     * the remaining codes update the adapter and, after translations, save the list.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FAILE:
            case MSG_GET_DICTATION_FAIL:
            case MSG_UPDATE_DICTATION_FAIL:
                hideLoading();
                showError(msg);
                break;
            case MSG_GET_DICTATION_OK:
                List<PenWordData> list = (List<PenWordData>) msg.obj;
                hideLoading();
                // A null list shows a toast and leaves the adapter as it was.
                if (list == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                    return;
                }
                if (list.size() > 0) {
                    PenWordData logData = list.get(0);
                    PenWordData logData2 = list.get(list.size() - 1);
                    // 首尾都没有释义时才自动翻译整组
                    if (TextUtils.isEmpty(logData.explain) && logData.explainSource == 0 && TextUtils.isEmpty(logData2.explain) && logData2.explainSource == 0) {
                        // The reply to this request is MSG_INIT_TRANSLATE_FINISH, which adds no
                        // items and only refreshes and saves the words added just below.
                        showLoading();
                        PenHttp.translateWordGroup(list, MSG_INIT_TRANSLATE_FINISH, mSuperHandler);
                    }
                }
                // addData appends. On first load the adapter is freshly built and empty, so this
                // fills it.
                mAdapter.addData(list);
                break;
            case MSG_UPDATE_DICTATION_OK:
                hideLoading();
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_TRANSLATE_FINISH:
                List<PenWordData> list2 = (List<PenWordData>) msg.obj;
                mAdapter.addData(list2);
                mAdapter.notifyDataSetChanged();
                // The size minus the appended count is the number of words held before the append.
                // With fewer than five, new words land in the first five and the brief is sent.
                // For example, 3 held and 4 added gives 7 - 4 = 3, which is true. With 6 held and
                // 2 added, 8 - 2 = 6, which is false.
                updateDictation(mAdapter.getData().size() - list2.size() >= 5 ? false : true);
                break;
            case MSG_INIT_TRANSLATE_FINISH:
                mAdapter.notifyDataSetChanged();
                // The initial translation changes meanings only, never which words come first, so
                // no brief is sent.
                updateDictation(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        mPbid = getIntent().getIntExtra("pbid", 0);
        getIntent().getStringExtra("type");
        mCourse = getIntent().getStringExtra("course_type");
        showLoading();

        mAdapter = new WordListAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        getDictationDetail();
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(view -> {
            finish();
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.more:
                        // Loading is hidden again in searchWords' callbacks.
                        WordListActivity.this.showLoading();
                        PenWordData data = (PenWordData) adapter.getItem(position);
                        searchWords(data);

                        break;
                    case R.id.edit1:
                        showEditDialog(position);
                        break;
                    case R.id.edit2:
                        // Kept so the REQUEST_CODE_MEAN result can be written into this item.
                        mCurData = (PenWordData) adapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("word", mCurData.word);
                        bundle.putInt("explain_sourseid", mCurData.explainSource);
                        SkipUtil.gotoCommonActivityForResult(WordListActivity.this, WordInfoDetailActivity.class, bundle, REQUEST_CODE_MEAN);
                        break;
                    default:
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

        mDataBindingView.startWrite.setOnClickListener(v -> {
            // Starting needs a connected pen and a non-empty list. An empty list makes the tap do
            // nothing.
            if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    if ("english".equals(mCourse)) {
                        // For English the chosen item index, 0 to 2, becomes "dictation_mode".
                        // Other courses always pass 0.
                        new AlertDialog.Builder(WordListActivity.this).setItems(new String[]{"英文播报模式", "中文播报模式", "中英混合模式"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The current list is stored under "dictation_word_list" just
                                // before the listening screen starts, so that screen can read it
                                // from MemCache.
                                MemCache.cacheForGetOnce("dictation_word_list", mAdapter.getData());
                                Intent intent = new Intent(WordListActivity.this, WordListenedActivity.class);
                                intent.putExtra("dictation_mode", i);
                                intent.putExtra("pbid", mPbid);
                                intent.putExtra("course_type", mCourse);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        }).create().show();
                    } else {
                        MemCache.cacheForGetOnce("dictation_word_list", mAdapter.getData());
                        Intent intent = new Intent(WordListActivity.this, WordListenedActivity.class);
                        intent.putExtra("dictation_mode", 0);
                        intent.putExtra("pbid", mPbid);
                        intent.putExtra("course_type", mCourse);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            } else {
                // Without a connected pen, a one-item dialog leads to the Bluetooth screen
                // instead.
                new AlertDialog.Builder(WordListActivity.this).setItems(new String[]{"请连接智能笔"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SkipUtil.gotoCommonActivity(WordListActivity.this, BlueToothActivity.class);
                            }
                        }).create().show();
            }
        });

        mDataBindingView.tvAdd.setOnClickListener(view -> {
            new AlertDialog.Builder(WordListActivity.this).setItems(new String[]{"手写输入", "键盘输入"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // Item 0 is handwriting, which needs the pen and returns words through
                    // REQUEST_CODE_APPEND. Item 1 opens the keyboard bulk-add dialog.
                    if (i == 0) {
                        if (PenClientCtrl.getInstance(WordListActivity.this).isBlueboothIsConnected()) {
                            Intent intent = new Intent(WordListActivity.this, DictationWriteActivity.class);
                            intent.putExtra("pbid", mPbid);
                            intent.putExtra("course_type", mCourse);
                            startActivityForResult(intent, REQUEST_CODE_APPEND);
                        } else {
                            new AlertDialog.Builder(WordListActivity.this).setItems(new String[]{"请连接智能笔"},
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SkipUtil.gotoCommonActivity(WordListActivity.this, BlueToothActivity.class);
                                        }
                                    }).create().show();
                        }
                    } else {
                        showEditDialog();
                    }

                }
            }).create().show();
        });

        mDataBindingView.hwrWrite.setOnClickListener(view -> {
            // The handwriting screen gets the same brief of the first five words that
            // updateDictation sends.
            startActivity(new Intent(this, HwrEngWriteActivity.class).putExtra("show_words", getWordsBrief()));
        });
    }


    /**
     * Looks the word up with PenHttp.searchWords. When the reply says it exists, a word card web
     * page is opened, otherwise MSG_FAILE with a hint is posted. Loading is hidden in both
     * callbacks, and a JSON parse error is only logged.
     */
    private void searchWords(PenWordData penWordData) {
        PenHttp.searchWords(penWordData.word, mCourse, new ItgCallback() {
            @Override
            public void onFailure(String errorMsg) {
                WordListActivity.this.hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, errorMsg, mSuperHandler);
            }

            @Override
            public void onResponse(String result, int id) {
                WordListActivity.this.hideLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optBoolean("exist")) {
                        String url;
                        // Chinese cards include skey and the returned entity type in the URL.
                        // Other courses send only uid and the word.
                        if ("chinese".equals(mCourse)) {
                            String entityType = object.optString("entitytype");
                            String paramterTemplate = "http://www.penbook-site.example/h5/hanyu_sp/?tid=%s&skey=%s&entityname=%s&entitytype=%s&propname=含义";
                            url = String.format(paramterTemplate, Pref.getUid(), Pref.getSkey(), penWordData.word, entityType);
                        } else {
                            String paramterTemplate = "http://www.penbook-site.example/h5/yingyu_sp/?tid=%s&entityname=%s";
                            url = String.format(paramterTemplate, Pref.getUid(), penWordData.word);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        if ("chinese".equals(mCourse))
                            bundle.putString("web_title", "字词卡片");
                        else
                            bundle.putString("web_title", "单词卡片");
                        SkipUtil.gotoWebActivity(WordListActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    } else {
                        // Posted to the handler so the error goes through showError like other
                        // failures.
                        WordListActivity.this.mSuperHandler.obtainMessage(MSG_FAILE, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Edits the word at position in place. The listener is rebuilt on each call so it captures
     * this item and position.
     */
    private void showEditDialog(final int position) {
        final PenWordData curData = mAdapter.getItem(position);
        if (null == mEidtDialog) {
            Object[] dialog = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) dialog[0];
            dialogView = (DialogView) dialog[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }

            @Override
            public void confirm(DialogView view) {
                if (curData != null) {
                    String editContent = view.getEditContent();
                    if (!TextUtils.isEmpty(editContent)) {
                        // Empty input or an unchanged word only dismisses the dialog, with no
                        // request and no save.
                        if (!editContent.equals(curData.word)) {
                            curData.word = editContent;
                            // The old meaning is cleared first, so a failed lookup saves the new
                            // word with no meaning rather than the previous word's meaning.
                            curData.explain = "";
                            curData.explainSource = 0;
                            showLoading();
                            PenHttp.searchTranslation(editContent, new ItgCallback() {
                                @Override
                                public void onFailure(String s) {
                                    // Saves even when the lookup fails. position < 5 sends the
                                    // brief: index 4 (the fifth word) gives true, index 5 gives
                                    // false.
                                    updateDictation(position < 5);
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    try {
                                        // Control characters are turned into spaces because
                                        // org.json rejects a raw line break inside a string value.
                                        s = s.replace('\r', ' ');
                                        s = s.replace('\n', ' ');
                                        s = s.replace('\t', ' ');
                                        JSONObject object = new JSONObject(s);
                                        // Takes the first mean and first tts of the first Chinese
                                        // meaning entry. A missing key throws, is caught, and the
                                        // save below still runs.
                                        JSONArray meaningZhShow = object.getJSONArray("meaning_zh_show");
                                        if (meaningZhShow.length() > 0) {
                                            JSONObject zhMeaning = meaningZhShow.getJSONObject(0);
                                            JSONArray mean = zhMeaning.getJSONArray("mean");
                                            if (mean.length() > 0) {
                                                curData.explain = mean.getString(0);
                                                curData.explainSource = 0;
                                            }
                                            JSONArray ttsArray = zhMeaning.getJSONArray("tts");
                                            if (ttsArray.length() > 0) {
                                                curData.tts = ttsArray.getString(0);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateDictation(position < 5);
                                }
                            });
                        }
                    }
                }
                mEidtDialog.dismiss();
            }
        });

        // Prefills the current word and puts the cursor at its end.
        dialogView.setEditContent(curData.word);
        dialogView.setEditSelected(dialogView.getEditContent().length());
        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_APPEND) {
                // The handwriting screen returns its words as a Gson JSON array. A null or empty
                // list starts no translation.
                String content = data.getStringExtra("words");
                Gson gson = new Gson();
                List<PenWordData> list = gson.fromJson(content, new TypeToken<List<PenWordData>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    showLoading();
                    PenHttp.translateWordGroup(list, MSG_TRANSLATE_FINISH, mSuperHandler);
                }
            } else if (requestCode == REQUEST_CODE_MEAN) {
                // The meaning screen returns tts, mean and explain_id, with -1 when absent. The
                // word itself is unchanged, so the list is saved without a brief.
                mCurData.tts = data.getStringExtra("tts");
                mCurData.explain = data.getStringExtra("mean");
                mCurData.explainSource = data.getIntExtra("explain_id", -1);
                mAdapter.notifyDataSetChanged();
                showLoading();
                updateDictation(false);
            } else {
                // An OK result from the listening screen closes this list too.
                finish();
            }
        }
    }

    /**
     * Asks before removing the item at position. The dialog is built once and its confirm listener
     * is rebound on each call so it uses the current position.
     */
    public void showDeleteDialog(final int position) {
        if (null == penDeleteCompositionDialog) {
            Object[] dialog = DialogUtil.getSimplePenDialog(this, "删除", "确定删除此项？");
            penDeleteCompositionDialog = (YqCommonDialog) dialog[0];
            deleteSimpleView = (PenSimpleView) dialog[1];
            deleteSimpleView.setCancleClickListener(view -> {
                penDeleteCompositionDialog.dismiss();
            });
        }

        deleteSimpleView.setConfirmClickListener(view -> {
            PenWordData word = mAdapter.getData().get(position);
            mAdapter.remove(position);
            mAdapter.notifyDataSetChanged();
            showLoading();
            // Removing an item shifts later ones up. Deleting index 2 moves the word at index 5
            // into the first five, so the brief is resent whenever position < 5.
            updateDictation(position < 5);
            penDeleteCompositionDialog.dismiss();
        });

        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * GETs the record by skey, uid and pbid. The "content" field is a string that itself holds a
     * JSON array, parsed a second time. Each entry maps to a PenWordData, with opt defaults of "",
     * 0 and false for missing fields.
     */
    private void getDictationDetail() {
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.penbook-site.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + mPbid)
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure posts the code with no text, while a parse failure
                        // below posts "json格式错误".
                        mSuperHandler.obtainMessage(MSG_GET_DICTATION_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            List<PenWordData> list = null;
                            String s = response.body().string();
                            // An empty body gives an empty list rather than null, which shows as
                            // an empty screen.
                            if(!TextUtils.isEmpty(s)) {
                                JSONObject object = new JSONObject(s);
                                JSONArray array = new JSONArray(object.getString("content"));
                                list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    PenWordData logData = new PenWordData();
                                    // optJSONObject gives null for a non-object entry, and the
                                    // following call then throws, ending the whole load in the
                                    // failure branch.
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    logData.word = jsonObject.optString("word");
                                    logData.explain = jsonObject.optString("explain");
                                    logData.tts = jsonObject.optString("tts");
                                    logData.explainSource = jsonObject.optInt("explainSource");
                                    logData.dictationResult = jsonObject.optBoolean("dictationResult");
                                    list.add(logData);
                                }
                            }
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_OK, list == null ? new ArrayList<PenWordData>() : list, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * PUTs the whole list, URL-encoded, as "content=" in a text/plain body to the record URL with
     * state=1. When sync is true the encoded brief is added as a query parameter. Both callbacks
     * post a code that hides loading.
     */
    private void updateDictation(boolean sync) {
        final String address = String.format("https://app.penbook-site.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d&state=1",
                Pref.getUid(), Pref.getSkey(), mPbid);
        try {
            // "utf-8" is always supported by Java, so the encoding exception branch is not reached
            // in practice.
            String requestAddress = sync ? address + "&brief=" + URLEncoder.encode(getWordsBrief(), "utf-8") : address;
            OkHttpClient okHttpClient = new OkHttpClient();
            MediaType mediaType = MediaType.get("text/plain");
            RequestBody body = RequestBody.create(mediaType, "content=" + URLEncoder.encode(wordlistToStr(), "utf-8"));
            okHttpClient.newCall(new Request.Builder().url(requestAddress).put(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    WordListActivity.this.mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_FAIL).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    WordListActivity.this.mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_OK).sendToTarget();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes every adapter item with all its fields, including meaning, tts and
     * dictationResult, as a JSON array.
     */
    private String wordlistToStr() {
        return new Gson().toJson(mAdapter.getData(), new TypeToken<List<PenWordData>>() {
        }.getType());
    }

    // 取前5个词，以中文逗号连接
    private String getWordsBrief() {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (PenWordData word : mAdapter.getData()) {
            if (i >= 5) break;
            sb.append(word.word);
            sb.append("，");
            i++;
        }
        // Drops the trailing full-width comma, which is one character. For example, words "sky"
        // and "land" give "sky，land". An empty list gives "".
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }



    /**
     * Bulk adds words typed on the keyboard. They are translated first and appended only when
     * MSG_TRANSLATE_FINISH arrives.
     */
    final void showEditDialog() {
        if (null == mEidtDialog) {
            Object[] dialog = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) dialog[0];
            dialogView = (DialogView) dialog[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }

            @Override
            public void confirm(DialogView view) {
                // Strips the listed full-width and ASCII punctuation but keeps both comma forms as
                // separators. For example, "back, go to. red" becomes "back, go to red", which
                // splits into "back" and "go to red".
                String content = view.getEditContent().replaceAll("[。！？、＋－：；“”’‘》《]", "").replaceAll("[.!?\\+\\-:;\"><]", "").trim();
                if (!TextUtils.isEmpty(content)) {
                    String[] wordgroups = content.split("[,，]");
                    List<PenWordData> list = new ArrayList<>();
                    for (int i = 0; i < wordgroups.length; i++) {
                        String text = wordgroups[i].trim();
                        if (!TextUtils.isEmpty(text)) {
                            PenWordData data = new PenWordData();
                            data.word = text;
                            // New words start with dictationResult true, the same as a parsed
                            // entry that has the field set.
                            data.dictationResult = true;
                            list.add(data);
                        }
                    }
                    if (list.size() > 0) {
                        showLoading();
                        PenHttp.translateWordGroup(list, MSG_TRANSLATE_FINISH, mSuperHandler);
                    }
                }
                mEidtDialog.dismiss();
            }
        });

        // Clears the previous input. Any course other than "chinese" gets the English example and
        // hint.
        dialogView.setEditContent("");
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

/*
 * Shows the handwriting practice words of one pen book as a list of per-word groups and keeps that
 * list in step with the server. getHwrDetail loads every recorded attempt, folds the attempts by
 * word into groups with an average score, and posts them through mSuperHandler to handleMessage,
 * which fills the adapter; mHwrMap mirrors the adapter by word. Adding words, deleting a row or
 * returning from the writing screen changes the groups in place and then calls updateHwr.
 * updateHwr sends the whole list, an overall score and, when asked, a short word summary back to
 * the same endpoint.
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
import com.mitenia.sesame.composition.databinding.ActivityHwrListBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrListAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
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

public class HandwritingListActivity extends BaseDataBindActivity<ActivityHwrListBinding> {

    private static final int REQUEST_CODE_SINGLE_WORD = 11;
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE_MEAN = 110;
    /**
     * Replaced by a new instance on every initData call, so listeners must be bound again after it
     * is created, as onNewIntent does.
     */
    private HwrListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_list;
    }

    private static final int MSG_GET_DICTATION_OK = 7;
    private static final int MSG_GET_DICTATION_FAIL = 8;
    private static final int MSG_UPDATE_DICTATION_OK = 9;
    private static final int MSG_UPDATE_DICTATION_FAIL = 10;
    private static final int MSG_FAILE = 1;
    /**
     * Maps each word to its group object in the adapter, so a lookup here and the adapter row are
     * the same instance. It is used to reject duplicate words, to cap the list at 50 entries, and
     * to find the group that a returned attempt belongs to.
     */
    private HashMap<String, HwrWordGroupData> mHwrMap = new HashMap<>();
    private DialogView dialogView = null;
    private YqCommonDialog mEidtDialog;
    /**
     * Comes from the pbid extra (0 when absent) and is sent with every load and update request.
     */
    private int mPbid;
    //删除弹窗
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;

    @Override
    public void handleMessage(Message msg) {
        // Receives the results that the network callbacks post through mSuperHandler. Each branch
        // clears the loading indicator before updating the list or reporting the error carried in
        // the message.
        switch (msg.what) {
            case MSG_GET_DICTATION_OK:
                List<HwrWordGroupData> hwrListList = (List<HwrWordGroupData>) msg.obj;
                hideLoading();
                if (hwrListList == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                } else {
                    mAdapter.setNewData(hwrListList);
                }
                break;
            case MSG_UPDATE_DICTATION_OK:
                hideLoading();
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_GET_DICTATION_FAIL:
            case MSG_UPDATE_DICTATION_FAIL:
            case MSG_FAILE:
                hideLoading();
                showError(msg);
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Old rows are dropped first. setIntent must run before initData so that getIntent returns
        // the new pbid. addClick runs last because initData creates the adapter it attaches
        // listeners to.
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

        showLoading();
        mAdapter = new HwrListAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        getHwrDetail();
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read as HwrData. Only the word is needed to open the writing screen
                // in single-word mode; its result comes back with REQUEST_CODE_SINGLE_WORD.
                HwrData data = (HwrData) adapter.getItem(position);
                if (view.getId() == R.id.practice) {
                    //如果蓝牙没连接
                    if (!PenClientCtrl.getInstance(HandwritingListActivity.this).isBlueboothIsConnected()) {
                        //弹框显示
                        new AlertDialog.Builder(HandwritingListActivity.this)
                                .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SkipUtil.gotoCommonActivity(HandwritingListActivity.this, BlueToothActivity.class);
                                    }
                                }).create().show();
                    } else {
                        Intent intent = new Intent(HandwritingListActivity.this, HandwritingWriteActivity.class);
                        intent.putExtra("show_words", data.word);
                        intent.putExtra("single_word", true);
                        intent.putExtra("pbid", mPbid);
                        startActivityForResult(intent, REQUEST_CODE_SINGLE_WORD);
                    }

                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            HwrData hwrListListBean = (HwrData) adapter.getItem(position);

            Intent intent = new Intent(this, HandwritingDetailActivity.class);
            intent.putExtra("word", hwrListListBean.word);
            intent.putExtra("pbid", mPbid);
            startActivity(intent);
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                return true;
            }
        });

        mDataBindingView.startWrite.setOnClickListener(v -> {
            if (!PenClientCtrl.getInstance(HandwritingListActivity.this).isBlueboothIsConnected()) {
                //弹框显示
                new AlertDialog.Builder(HandwritingListActivity.this)
                        .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SkipUtil.gotoCommonActivity(HandwritingListActivity.this, BlueToothActivity.class);
                            }
                        }).create().show();
            } else {
                // Nothing is launched when the list is empty, because there would be no words to
                // write.
                if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                    return;
                }
                Intent intent = new Intent(this, HandwritingWriteActivity.class);
                // Passes up to the first 50 words, joined by full-width commas, as the words to
                // write.
                intent.putExtra("show_words", getWordsBrief(50));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        mDataBindingView.tvAdd.setOnClickListener(v -> showEditDialog());

    }

    //查询并弹窗
    private void searchWords(PenWordData item) {

        // Looks the word up as Chinese. A failure, or a reply whose exist flag is false, is posted
        // as MSG_FAILE. Otherwise it opens a web card page built from the uid, skey, word and the
        // returned entitytype. A malformed reply is only printed.
        PenHttp.searchWords(item.word, "chinese", new ItgCallback() {
            @Override
            public void onFailure(String message) {
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE,message, mSuperHandler);
            }

            @Override
            public void onResponse(String result, int id) {
                hideLoading();
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    boolean exist = json.optBoolean("exist");
                    if (!exist) {
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                        return;
                    }
                    String entityType = json.optString("entitytype");
                    String url = "https://www.penbook-service.example/h5/hanyu_sp/?tid="
                            + Pref.getUid() + "&skey=" + Pref.getSkey() + "&entityname=" + item.word + "&entitytype=" + entityType+"&propname=含义";
                    Bundle param = new Bundle();
                    param.putString("web_url", url);
                    param.putString("web_title", "字词卡片");
                    SkipUtil.gotoWebActivity(HandwritingListActivity.this, param, SkipUtil.SKIP_TYPE_WEB_VIEW);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showEditDialog() {

        // The dialog and its view are built only once and reused. The click listener below is set
        // again on every call.
        if (mEidtDialog == null) {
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
            public void confirm(DialogView dialogView) {
                // Strips full-width and ASCII punctuation and spaces, so that, for example, "天,
                // 地！" becomes "天地". Each remaining char is then treated as one word.
                String words = dialogView.getEditContent().replaceAll("[，。！？、＋－：；“”’‘》《 ]", "")
                        .replaceAll("[,.!?\\+\\-:;\"'>< ]", "").trim();
                if (!TextUtils.isEmpty(words)) {
                    int updateCount = 0;
                    for (int i = 0; i < words.length(); i++) {
                        // Splits the text one UTF-16 unit at a time.
                        String word = words.substring(i, i + 1);
                        // Stops once 50 words are held, counting words that were already present.
                        // A word that is already in the map is skipped, so input with repeated
                        // characters adds each character once.
                        if (mHwrMap.size() >= 50) {
                            break;
                        }
                        if (!mHwrMap.containsKey(word)) {
                            updateCount++;
                            HwrWordGroupData group = new HwrWordGroupData();
                            group.word = word;
                            group.averScore = 0;
                            mAdapter.addData(group);
                            mHwrMap.put(word, group);
                        }
                    }
                    if (updateCount > 0) {
                        // 新字落在前5个以内时同时更新简略
                        showLoading();
                        // New words are appended at the end, so the previous count, mHwrMap.size()
                        // - updateCount, tells whether any of them falls in the first five. With 3
                        // words, adding 4 gives 7 - 4 = 3 < 5, so the brief is resent. With 5
                        // words, adding 2 gives 5, which is not below 5, so it is not.
                        updateHwr(mHwrMap.size() - updateCount < 5, 1);
                    }
                }

                mEidtDialog.dismiss();
            }
        });
        dialogView.setTitle("添加");
        dialogView.setEditContent("");
        dialogView.setEditHint("请输入要书写的汉字");
        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_SINGLE_WORD || requestCode == REQUEST_CODE)) {
            // The writing screen hands its results over through MemCache under "wordlist". They
            // are removed on read, so a second result cannot reuse them.
            List<HwrData> hwrResult = (List<HwrData>) MemCache.getAndRemoveCache("wordlist");
            if (hwrResult != null && hwrResult.size() > 0) {
                showLoading();
                //第一次答案
                for (HwrData hwr : hwrResult) {
                    HwrWordGroupData group = mHwrMap.get(hwr.word);
                    // expand marks a group as already reset during this batch. The first returned
                    // attempt for a word wipes that group's old attempts and score. Later attempts
                    // for the same word then add to the fresh total.
                    if (!group.expand) {
                        group.expand = true;
                        group.averScore = 0;
                        if (group.hwrDataList == null) {
                            group.hwrDataList = new ArrayList<>();
                        } else {
                            group.hwrDataList.clear();
                        }
                    }
                    // The old attempts are still cleared for an attempt without points, but it
                    // adds neither score nor an entry.
                    if (TextUtils.isEmpty(hwr.points)) {
                        // 如果没有答案就忽略
                        continue;
                    }
                    group.averScore += hwr.score;
                    group.hwrDataList.add(hwr);
                }

                for (HwrWordGroupData groupData : mAdapter.getData()) {
                    if (groupData.expand) {
                        // Turns each touched group's summed score into its mean and clears the
                        // marker. For example, scores 90 and 70 give 160 / 2 = 80, and a group
                        // left with no attempts gets 0.
                        groupData.averScore = groupData.hwrDataList.isEmpty() ? 0 : groupData.averScore / groupData.hwrDataList.size();
                        groupData.expand = false;
                    }
                }
                // State 2 makes updateHwr send the list as a PATCH. The brief is not resent
                // because the set of words has not changed.
                updateHwr(false, 2);
            }
        }
    }

    /**
     * 删除弹窗
     */
    public void showDeleteDialog(int position) {
        if (penDeleteCompositionDialog == null) {
            Object[] dialog = DialogUtil.getSimplePenDialog(this, "删除", "确定删除此项？");
            penDeleteCompositionDialog = (YqCommonDialog) dialog[0];
            deleteSimpleView = (PenSimpleView) dialog[1];
            deleteSimpleView.setCancleClickListener(v -> {
                        penDeleteCompositionDialog.dismiss();
                    }
            );
        }

        // Bound again on every call so that it removes the row that was long-pressed this time.
        // The map entry is removed by the same word, which keeps both collections in step.
        deleteSimpleView.setConfirmClickListener(v->{
            HwrData data = (HwrData) mAdapter.getData().get(position);
            mAdapter.remove(position);
            mHwrMap.remove(data.word);
            mAdapter.notifyDataSetChanged();
            showLoading();
            // Sends the new list as a PUT. The brief is refreshed only when the removed row was
            // one of the first five, since only then do those words change.
            updateHwr(position<5,1);
            penDeleteCompositionDialog.dismiss();
        });

        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }

    }

    private void getHwrDetail() {
        showLoading();
        // groupid is always 0 here. Any HTTP reply reaches onResponse, and only a transport
        // failure reaches onFailure.
        ItgNetSend.itg().builder(ItgNetSend.GET).url("https://app.penbook-service.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", mPbid + "")
                .addParam("groupid", "0")
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_DICTATION_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        List<HwrWordGroupData> strings = null;
                        try {
                            // The map is rebuilt from scratch. It is cleared before parsing, so it
                            // is empty if the reply turns out to be malformed.
                            mHwrMap.clear();
                            String string = response.body().string();
                            if (!TextUtils.isEmpty(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                // content is read with getString and parsed again, which accepts a
                                // string that holds the array text as well as an array.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("content"));
                                strings = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject js = jsonArray.optJSONObject(i);
                                    String word = js.optString("word");
                                    HwrData hwrData = new HwrData();
                                    hwrData.word = word;
                                    // A record without a score makes getInt throw, and the whole
                                    // load then ends as MSG_GET_DICTATION_FAIL.
                                    hwrData.score = js.getInt("score");
                                    hwrData.points = js.optString("points");
                                    hwrData.evalResult = js.optString("EvalResult");
                                    if (mHwrMap.containsKey(word)) {
                                        //多次答案
                                        HwrWordGroupData hwrWordGroupData = mHwrMap.get(word);
                                        //重新计算平均值
                                        int count = hwrWordGroupData.hwrDataList.size();
                                        // Weights the old average by the attempts already kept.
                                        // For example, a group at 80 with one kept attempt, plus a
                                        // score of 60, gives (80 * 1 + 60) / 2 = 70. The count
                                        // includes only attempts that have points.
                                        hwrWordGroupData.averScore = (hwrWordGroupData.averScore * count + hwrData.score) / (count + 1);

                                        if (!TextUtils.isEmpty(hwrData.points)) {
                                            // 如果没有答案就忽略
                                            hwrWordGroupData.hwrDataList.add(hwrData);
                                        }
                                    } else {
                                        //第一次答题
                                        HwrWordGroupData hwrWordGroupData = new HwrWordGroupData();
                                        hwrWordGroupData.word = word;
                                        // The first record for a word sets the starting average.
                                        // Only the group for a word's first record is put in the
                                        // list, so the list holds one row per word, in first-seen
                                        // order.
                                        hwrWordGroupData.averScore = hwrData.score;
                                        hwrWordGroupData.hwrDataList = new ArrayList<>();
                                        if (!TextUtils.isEmpty(hwrData.points)) {
                                            // 如果没有答案就忽略
                                            hwrWordGroupData.hwrDataList.add(hwrData);
                                        }
                                        strings.add(hwrWordGroupData);
                                        mHwrMap.put(word, hwrWordGroupData);
                                    }
                                }
                            }
                            // An empty body still yields an empty list rather than null, so the
                            // adapter is reset rather than left as it was.
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_OK, strings == null ? new ArrayList<>() : strings, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse error, including a missing content field or a body that is
                            // not JSON, is reported with this message.
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void updateHwr(boolean isBrief, int state) {
        showLoading();
        // The score in the URL is the overall weighted average from getAverScore. The uid, skey,
        // pbid and state go into the query string.
        String urlStr = String.format("https://app.penbook-service.example/zuowen2/penbook?uid=%s&skey=%s&pbid=%d&state=%d&score=%d",
                Pref.getUid(), Pref.getSkey(), mPbid, state, getAverScore());
        try {
            if (isBrief) {
                // Up to five words, such as "天，地", are URL-encoded and sent as the brief.
                String unicode = getWordsBrief(5);
                urlStr += "&brief=" + URLEncoder.encode(unicode, "utf-8");
            }

            OkHttpClient mOkHttpClient = new OkHttpClient();
            // The body is the text "content=" followed by the URL-encoded JSON array from
            // wordToHwrData, which covers every row.
            final RequestBody requestBody = RequestBody.create(MediaType.get("text/plain"), "content=" +
                    URLEncoder.encode(wordToHwrData(), "utf-8"));
            Request.Builder builder = new Request.Builder().url(urlStr);
            // State 1, after adding or deleting, uses PUT. State 2, after new answers, uses PATCH.
            // No other state is passed here.
            if (state == 1) {//1 添加
                builder.put(requestBody);
            } else if (state == 2) {//2答案更改
                builder.patch(requestBody);
            }
            Request request = builder.build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //更新失败
                    mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_FAIL).sendToTarget();
                }

                // OkHttp calls this for any HTTP reply, whatever its status code, so the list is
                // refreshed in the same way after every reply.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //更新成功
                    mSuperHandler.obtainMessage(MSG_UPDATE_DICTATION_OK).sendToTarget();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String wordToHwrData() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                HwrWordGroupData hwrWordGroupData = mAdapter.getItem(i);
                // A group with attempts contributes one object per attempt, with its own points,
                // score and EvalResult.
                if (hwrWordGroupData.hwrDataList != null && hwrWordGroupData.hwrDataList.size() > 0) {
                    for (HwrData hwrData : hwrWordGroupData.hwrDataList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("word", hwrData.word);
                        jsonObject.put("points", hwrData.points);
                        jsonObject.put("score", hwrData.score);
                        jsonObject.put("EvalResult", hwrData.evalResult);
                        jsonArray.put(jsonObject);
                    }
                } else {
                    // A group without attempts still sends one entry with empty points and
                    // EvalResult, so newly added words stay on the server list.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("word", hwrWordGroupData.word);
                    jsonObject.put("points", "");
                    jsonObject.put("score", hwrWordGroupData.score);
                    jsonObject.put("EvalResult", "");
                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Weights each group's average by its group size. For example, 80 over 2 attempts and 50 over
     * 1 gives (160 + 50) / 3 = 70. With no rows both sums are 0, and the float division 0 / 0
     * gives NaN, which the int cast turns into 0.
     */
    private int getAverScore() {
        float averScore = 0;
        int count = 0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            HwrWordGroupData hwrWordGroupData = mAdapter.getItem(i);
            averScore += hwrWordGroupData.averScore * hwrWordGroupData.getGroupSize();
            count += hwrWordGroupData.getGroupSize();
        }
        return (int) (averScore / count);
    }

    private String getWordsBrief(int size) {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (HwrData hwrData : mAdapter.getData()) {
            if (count >= size) {
                break;
            }
            // Takes words in adapter order, each followed by a full-width comma.
            builder.append(hwrData.word).append("，");
            count++;
        }
        if (builder.length() > 0) {
            // Drops the trailing comma, so two words give "天，地". An empty adapter gives "".
            return builder.substring(0, builder.length() - 1);
        }

        return "";
    }
}

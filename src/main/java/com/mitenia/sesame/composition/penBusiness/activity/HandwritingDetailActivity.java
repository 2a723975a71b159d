/*
 * Shows handwriting results grouped by character in a five-column grid, where each group header
 * spans a full row and each single attempt fills one cell. Data comes from the server when a
 * positive pbid is passed, and otherwise from the word_eval string in MemCache. Both sources are
 * parsed by parseHwrDataList and delivered to handleMessage as MSG_GET_DICTATION_OK, which can
 * pre-expand one group, or every group for the word "*", and scroll to it. Tapping a header
 * expands or collapses it, and tapping an attempt passes its evaluation and stroke dots to
 * HanziEvaluateActivity. onNewIntent reruns initData and addClick to rebuild from the new extras.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrDetailBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrDetailAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandwritingDetailActivity extends BaseDataBindActivity<ActivityHwrDetailBinding> {
    private PenWordData mCurData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_detail;
    }

    private HwrDetailAdapter mAdapter;
    private String mWord;
    private int mPbid;
    private final int REQUEST_CODE_MEAN = 0x6E;
    private PenSimpleView deleteSimpleView;
    private YqCommonDialog mEidtDialog;
    private YqCommonDialog penDeleteCompositionDialog;
    private DialogView dialogView = null;

    /**
     * Message codes for handleMessage; the three failure codes share one branch.
     */
    private static final int MSG_FAILE = 1;
    private static final int MSG_GET_DICTATION_OK = 7;
    private static final int MSG_GET_DICTATION_FAIL = 8;

    private static final int MSG_UPDATE_DICTATION_OK = 9;
    private static final int MSG_UPDATE_DICTATION_FAIL = 10;
    private static final int REQUEST_CODE = 0x0A;
    private static final int REQUEST_CODE_APPEND = 0x0B;

    private static final int MSG_TRANSLATE_FINISH = 0x0B;
    private static final int MSG_INIT_TRANSLATE_FINISH = 0x0C;
    private static final int MSG_AUTO_TRANSLATE_FINISH = 0x0D;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_DICTATION_FAIL:
            case MSG_UPDATE_DICTATION_FAIL:
            case MSG_FAILE: {
                hideLoading();
                showError(msg);
                break;
            }
            case MSG_GET_DICTATION_OK: {
                List<HwrData> dataList = (List<HwrData>) msg.obj;
                hideLoading();
                // A null list arrives only from the cache path; the server path always sends a
                // list, which is empty when the body is empty.
                if (dataList == null) {
                    CToast.showCustomToast(this, "读取数据失败");
                    return;
                }
                // pos ends at the index to scroll to. With mWord "*", each group's attempts are
                // inserted right after it and pos skips them, so inserted items are never read as
                // headers. For example, A with 2 attempts and B with 1 give A,a1,a2,B,b1 and pos
                // 5. With a specific word the loop stops at its header, so B in [A,B,C] gives pos
                // 1. No match leaves pos at the list size.
                int pos = 0;
                int nLength = 0;
                if (!TextUtils.isEmpty(mWord)) {
                    for (; pos < dataList.size(); pos++) {
                        HwrWordGroupData data = (HwrWordGroupData) dataList.get(pos);
                        if ("*".equals(mWord)) {
                            if (data.hwrDataList != null) {
                                data.expand = true;
                                dataList.addAll(pos + 1, data.hwrDataList);
                                nLength = data.hwrDataList.size();
                                pos += nLength;
                            }
                        } else {
                            if (mWord.equals(data.word)) {
                                if (data.hwrDataList != null) {
                                    data.expand = true;
                                    dataList.addAll(pos + 1, data.hwrDataList);
                                }
                                break;
                            }
                        }
                    }
                }

                mAdapter.addData(dataList);
                // pos stays 0 when no word was given or the match is the first header, and neither
                // case needs a scroll.
                if (pos > 0) {
                    mDataBindingView.recyclerView.scrollToPosition(pos);
                }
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
        // Old rows are dropped first. setIntent must run before initData so that it reads the new
        // pbid and word, and addClick runs afterwards because initData creates a new adapter that
        // needs its listeners again.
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
        // pbid defaults to 0 when absent, which selects the cache path below.
        mPbid = getIntent().getIntExtra("pbid", 0);
        mWord = getIntent().getStringExtra("word");
        mDataBindingView.startWrite.setVisibility(View.GONE);
        showLoading();
        mAdapter = new HwrDetailAdapter();
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // Headers take a span of 5, the whole row, so each group starts on a new line with its
        // attempts five to a row beneath it.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getItemViewType(position) == HwrDetailAdapter.HEAD) {
                    return 5;
                }
                return 1;
            }
        });
        mDataBindingView.recyclerView.setLayoutManager(manager);
        //有pbid时联网获取HWRs信息，否则从缓存读取
        if (mPbid > 0) {
            getHwrDetail();
        }
        else {
            try {
                // When no word_eval string is cached, the null list reaches handleMessage, which
                // shows a read-failure toast; a JSON error here posts no message.
                String strCached = (String )MemCache.getAndRemoveCache("word_eval");
                List<HwrData> dataList = strCached == null ? null : parseHwrDataList(strCached);
                DispatchUtil.sendMessage(MSG_GET_DICTATION_OK, dataList, mSuperHandler);
            } catch (JSONException e) {
            }
        }


    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int cnt;
                int i;
                HwrData item = (HwrData)adapter.getItem(position);
                // A header tap toggles the group. Collapsing removes the getGroupSize() rows after
                // the header from last to first so that earlier indices stay valid; for example, a
                // header at 2 with 3 attempts removes positions 5, 4, then 3. Expanding inserts
                // the group's attempts right after the header.
                if (item instanceof HwrWordGroupData) {
                    HwrWordGroupData groupData  = (HwrWordGroupData)item;
                    if (groupData.expand) {
                        cnt = groupData.getGroupSize();
                        for (i = cnt - 1; i >= 0 ; i--) {

                            mAdapter.remove(position + 1 +i);
                        }
                    } else {
                        if (groupData.hwrDataList != null) {
                            mAdapter.addData(position+1, groupData.hwrDataList);
                        }
                    }
                    groupData.expand = !groupData.expand;
                    // The flag flips after the rows change so the next tap takes the opposite
                    // branch; notifyDataSetChanged also redraws the header itself.
                    adapter.notifyDataSetChanged();
                }
                else {
                    //跳转到新页面，显示汉字书写结果
                    MemCache.cacheForGetOnce("hanzi_eval", item.evalResult);
                    MemCache.cacheForGetOnce("hanzi_dots", item.pathBuilder.getAllDots());

                    Intent intent = new Intent(HandwritingDetailActivity.this, HanziEvaluateActivity.class);
                    intent.putExtra("word", item.word);
                    intent.putExtra("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Fetches one book by pbid. The body is a JSON object whose content field is itself a JSON
     * array string, parsed by parseHwrDataList. An empty body yields an empty list, while a
     * missing content field, bad JSON or a network failure posts MSG_GET_DICTATION_FAIL; the
     * network-failure message carries no object.
     */
    private void getHwrDetail() {
        showLoading();
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url("https://app.composition.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", "" + mPbid)
                .send(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_DICTATION_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        List<HwrData> dataList = null;
                        try {
                            // Parsing happens in this callback and only the finished list is
                            // posted to mSuperHandler, whose handleMessage updates the views.
                            String strJson = response.body().string();
                            if (!TextUtils.isEmpty(strJson)) {
                                JSONObject jsonObject = new JSONObject(strJson);
                                String strContent = jsonObject.getString("content");
                                dataList = parseHwrDataList(strContent);

                            }
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_OK, dataList == null ? new ArrayList<HwrData>() : dataList, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_DICTATION_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }
    /**
     * Groups entries by word into header items, in the order each word first appears, and returns
     * only the headers. Each header keeps its attempts in hwrDataList, and attempts with empty
     * points are left out of that list.
     */
    private List<HwrData>  parseHwrDataList(String strContent) throws JSONException {
        List<HwrData> dataList;
        HwrData data;
        JSONObject jsonObject;
        String strWord;
        int nScore;
        HashMap<String, HwrWordGroupData> groupdataMap;
        JSONArray jsonArray = new JSONArray(strContent);
        dataList = new ArrayList<HwrData>();
        groupdataMap = new HashMap<String, HwrWordGroupData>();
        HwrWordGroupData groupdata;
        int nOldSize;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            strWord = jsonObject.optString("word");
            // score is required, so a missing one throws JSONException out of this method; the
            // other fields fall back to defaults through opt*.
            nScore = jsonObject.getInt("score");
            data = new HwrData();
            data.word = strWord;
            data.score = nScore;
            data.itemType = HwrDetailAdapter.BODY;
            data.points = jsonObject.optString("points");
            data.evalResult = jsonObject.optString("EvalResult");
            // Running average weighted by the stored count. Scores 80 then 90, both with points,
            // give (80*1+90)/2 = 85. If the first entry had empty points it was not stored, so the
            // second computes (80*0+90)/1 = 90 and the first score drops out.
            if (groupdataMap.containsKey(strWord)) {
                groupdata = groupdataMap.get(strWord);
                nOldSize = groupdata.hwrDataList.size();
                groupdata.averScore = (groupdata.averScore * nOldSize + nScore) / (nOldSize + 1);
                if (!TextUtils.isEmpty(data.points)) {
                    groupdata.hwrDataList.add(data);
                }
            } else {
                groupdata = new HwrWordGroupData();
                groupdata.itemType = HwrDetailAdapter.HEAD;
                groupdata.word = strWord;
                groupdata.averScore = nScore;
                groupdata.expand = false;
                groupdata.hwrDataList = new ArrayList<>();
                if (!TextUtils.isEmpty(data.points)) {
                    groupdata.hwrDataList.add(data);
                }
                dataList.add(groupdata);
                groupdataMap.put(strWord, groupdata);
            }

        }
        return dataList;
    }
}

/*
 * Shows how students wrote one practised word or character in a class exercise, as a grid of group
 * headers each followed by its handwriting entries. parseIntent reads the exercise id and the word
 * from the launching bundle and asks HttpUtil for the answers. The result comes back through
 * mSuperHandler, where the groups are flattened into the adapter and each word is indexed to its
 * group in mWordGroupMap. Tapping a header folds or unfolds its entries, and tapping an entry
 * opens an evaluation screen, first fetching the evaluation text when the entry still holds an
 * address. onNewIntent resets this shared state and repeats the load for a new word.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.ExerciseHwrDetailAdapter;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrDetailBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.activity.EngEvaluateActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HanziEvaluateActivity;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowHwrExerciseStudentDetailActivity extends BaseDataBindActivity<ActivityHwrDetailBinding> {
    private static final int MSG_FAILE = 1;
    private static final int MSG_GET_QUESTION_OK = 3;
    private static final int MSG_GET_QUESTION_FAIL = 4;
    private static final int MSG_GET_DICTATION_OK = 7;
    private static final int MSG_GET_DICTATION_FAIL = 8;
    private static final int MSG_GET_LESSON_OK = 9;
    private static final int MSG_GET_LESSON_FAIL = 10;
    private static final int MSG_GET_EVAL_OK = 12;
    private static final int MSG_GET_EVAL_FAIL = 13;
    private static final int MSG_SHOW_AWARD = 14;
    private static final int MSG_SHOW_BADGE = 15;
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE_APPEND =  11;
    private static final int REQUEST_CODE_MEAN = 110;

    private GridLayoutManager mLayoutManager;
    private ExerciseHwrDetailAdapter mAdapter;
    /**
     * True when Util.isChinese returns an empty or null result for mWord; it selects two grid
     * columns instead of five, the English evaluation screen and the label text.
     */
    private boolean mIsEnglishHwr;
    private int mEcid;
    private String mWord;

    /**
     * Set from "book_no" on every object of a lesson-branch evaluation response, so the last
     * object wins; optInt yields 0 when the key is missing. Only gotoEvaluateAct reads it, for
     * Chinese words.
     */
    private int mBookNo;
    private String mLessonId;
    /**
     * Flattened adapter list: each HwrWordGroupData header followed by the entries of its
     * hwrDataList.
     */
    private List<HwrData> mGroupList;
    /**
     * Maps each entry's word to the header that holds it, so getEvalResult can reach that word's
     * entries; a word found in two groups keeps the later group.
     */
    private HashMap<String, HwrWordGroupData> mWordGroupMap = new HashMap<>();
    private int mAveScore;
    private List<Message> mMsgQueue = new ArrayList<>();
    private boolean mIsTile;
    private int mRecordId;
    private boolean mHideRewrite;
    private boolean mFirstShowRecord;

    private YqCommonDialog mCommonDialog;

    private PenSimpleView deleteSimpleView;
    private YqCommonDialog penDeleteCompositionDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_detail;
    }

    @Override
    public void handleMessage(Message msg){
        int what = msg.what;
        switch (what) {
            case MSG_FAILE:
            case MSG_GET_DICTATION_FAIL:
            case MSG_GET_EVAL_FAIL:
            case MSG_GET_QUESTION_FAIL:
                hideLoading();
                showError(msg);
                break;
            case MSG_GET_QUESTION_OK:
                hideLoading();
                // The grid was built in initData before parseIntent set mIsEnglishHwr, and
                // onNewIntent may switch language, so the column count is reset here to match the
                // word.
                mLayoutManager.setSpanCount(mIsEnglishHwr ? 2 : 5);
                if (msg.obj != null) {
                    mGroupList = (List<HwrData>) msg.obj;
                    // Expands every group in place: its entries go right after the header and i
                    // jumps past them, so only the original top-level items reach the cast. For G1
                    // with a,b,c and G2 with d,e, G1 is at 0, a to c fill 1 to 3, i becomes 3 then
                    // 4, which is G2, giving [G1,a,b,c,G2,d,e].
                    for (int i = 0; i < mGroupList.size(); i ++) {
                        HwrWordGroupData group = (HwrWordGroupData) mGroupList.get(i);
                        if (group.hwrDataList != null) {
                            group.expand = true;
                            for (HwrData hwrData : group.hwrDataList) {
                                mWordGroupMap.put(hwrData.word, group);
                            }
                            mGroupList.addAll(i + 1, group.hwrDataList);
                            i += group.hwrDataList.size();
                        }
                    }
                    mAdapter.setNewData(mGroupList);
                }
                break;
            case MSG_GET_EVAL_OK:
                hideLoading();
                // arg1 is the adapter position of the tapped entry, whose evalResult getEvalResult
                // has just filled in.
                gotoEvaluateAct(mAdapter.getItem(msg.arg1));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Drops everything tied to the previous word; setIntent must come before parseIntent,
        // which reads getIntent().
        mAdapter.getData().clear();
        mWordGroupMap.clear();
        if (mGroupList != null) {
            mGroupList.clear();
            mGroupList = null;
        }
        mIsTile = false;
        setIntent(intent);
        parseIntent();
    }

    @Override
    public void initData() {
        mAdapter = new ExerciseHwrDetailAdapter();
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // mIsEnglishHwr still holds its default here because parseIntent runs at the end of
        // initData; the span count is corrected when the answers arrive.
        mLayoutManager = new GridLayoutManager(this, mIsEnglishHwr ? 2 : 5);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A group header (HEAD) spans the full row, while entries take one
                // cell each.
                int type = mAdapter.getItemViewType(position);
                //分组标题占满整行
                if (type == ExerciseHwrDetailAdapter.HEAD) {
                    return mIsEnglishHwr ?  2 : 5;
                }
                return 1;
            }
        });
        mDataBindingView.recyclerView.setLayoutManager(mLayoutManager);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The bundle under "intent_extra_bundle" must be present, carrying "ecid" and the word
        // under "tmid".
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        mEcid = bundle.getInt("ecid");
        mWord = bundle.getString("tmid");
        mIsEnglishHwr = TextUtils.isEmpty(Util.isChinese(mWord));
        mDataBindingView.startWrite.setVisibility(View.GONE);

        mDataBindingView.switchView.setVisibility(View.INVISIBLE);
        mDataBindingView.desc.setText((mIsEnglishHwr? "查看练习单词：" : "查看练习汉字：") + mWord);
        showLoading();
        //获取练习信息
        HttpUtil.listStudentAnswerForXiezi("http://api.schoolapp.example/zuowen/roomexercise", mEcid, mIsEnglishHwr, mWord, mSuperHandler, MSG_GET_QUESTION_OK, MSG_GET_QUESTION_FAIL);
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
                HwrData item = (HwrData) adapter.getItem(position);
                if (item instanceof HwrWordGroupData) {
                    HwrWordGroupData groupData = (HwrWordGroupData) item;
                    if (groupData.expand) {
                        // Entries are removed from last to first so each index position+1+i still
                        // points at the intended entry; removing front-first would shift later
                        // ones down. With 3 entries after a header at 4, positions 7, 6 and 5 are
                        // removed.
                        for (int i = groupData.getGroupSize() - 1; i >= 0; i --) {
                            mAdapter.remove(position + 1 + i);
                        }
                    } else {
                        if (groupData.hwrDataList != null) {
                            mAdapter.addData(position + 1, groupData.hwrDataList);
                        }
                    }
                    groupData.expand = !groupData.expand;
                    adapter.notifyDataSetChanged();
                } else {
                    // An evalResult starting with "http" is still an address to fetch; once
                    // getEvalResult replaces it with the fetched text, a later tap on the entry
                    // opens the evaluation directly.
                    if (item.evalResult.startsWith("http")) {
                        getEvalResult(item.evalResult, item.word, position);
                        return;
                    }
                    gotoEvaluateAct(item);

                }
            }
        });
    }

    //网络获取评估结果，一个word可能要获取多个评估结果
    private void getEvalResult(final String evalUrl, final String word, final int position) {
        showLoading();
        // Sends a GET with the stored session key and user id; every outcome goes back through
        // mSuperHandler, so handleMessage does the UI work and hides the loading indicator.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(evalUrl)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mSuperHandler.obtainMessage(MSG_GET_EVAL_FAIL).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String json = response.body().string();
                            if (!TextUtils.isEmpty(json)) {
                                JSONArray jsonArray = new JSONArray(json);
                                // Lesson branch: only objects for the tapped word are used, and
                                // each one writes its EvalResult into an entry of that word still
                                // holding the fetched address, so only the tapped entry is meant
                                // to change.
                                if (!TextUtils.isEmpty(mLessonId)) {
                                    HwrWordGroupData groupData = mWordGroupMap.get(word);
                                    for (int i = 0; i < jsonArray.length(); i ++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        mBookNo = jsonObject.optInt("book_no");
                                        if (word.equals(jsonObject.getString("word"))) {
                                            for (HwrData hwrData : groupData.hwrDataList) {
                                                //在网络获取结果地址的list里面找出对应的一个
                                                if (evalUrl.equals(hwrData.evalResult)) {
                                                    hwrData.evalResult = jsonObject.getString("EvalResult");
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // Otherwise results are dealt out by word in response order:
                                    // the nth object for a word fills the nth entry of its group,
                                    // and extra objects are skipped. For objects [A, A, B], A's
                                    // entries 0 and 1 and B's entry 0 are filled, leaving the map
                                    // as {A=2, B=1}.
                                    HashMap<String, Integer> map = new HashMap<>();
                                    for (int i = 0; i < jsonArray.length(); i ++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String wordJson = jsonObject.getString("word");
                                        HwrWordGroupData groupData = mWordGroupMap.get(wordJson);
                                        Integer index = map.get(wordJson);
                                        if (index == null) {
                                            index = 0;
                                        }
                                        if (index < groupData.hwrDataList.size()) {
                                            groupData.hwrDataList.get(index).evalResult = jsonObject.getString("EvalResult");
                                            map.put(wordJson, ++ index);
                                        }
                                    }
                                }

                            }
                            // Sent even when the body is empty, in which case the entry opens with
                            // the evalResult it already held.
                            mSuperHandler.obtainMessage(MSG_GET_EVAL_OK, position, 0).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error or any other exception here is reported as a failure
                            // with a fixed message.
                            DispatchUtil.sendMessage(MSG_GET_EVAL_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void gotoEvaluateAct(HwrData info) {
        // The evaluation text and the entry's dots go to the next screen through MemCache under
        // fixed keys, not in the intent, so they are cached just before it starts.
        MemCache.cacheForGetOnce("hanzi_eval", info.evalResult);
        MemCache.cacheForGetOnce("hanzi_dots", info.pathBuilder.getAllDots());

        Intent intent = new Intent();
        if (mIsEnglishHwr) {
            intent.setClass(this, EngEvaluateActivity.class);
            intent.putExtra("book_no", 1004);
        }else {
            intent.setClass(this, HanziEvaluateActivity.class);
            // A mBookNo of 0 means no book number came back, so the Chinese handwriting book is used instead.
            intent.putExtra("book_no", mBookNo == 0 ? PenClientCtrl.BOOK_HWR_CN_ID : mBookNo);
        }
        intent.putExtra("word", info.word);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}

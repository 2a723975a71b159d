/*
 * Shows the vocabulary items of one textbook unit and saves the items the user ticks as a new
 * pen-book record, either a dictation or a handwriting practice. initData reads the unit id, title
 * and kinds from the launch bundle, fetches the unit's items, and posts them through mSuperHandler
 * to handleMessage, which fills the adapter. The confirm button builds a brief and a JSON word
 * list from the ticked items, then calls createDictation or createHandwriting. On success,
 * handleMessage opens the next screen and broadcasts "finish_assign_execise" so UnitInfoActivity
 * closes too.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityUnitDetailInfoBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.UnitDetailInfoAdapter;
import com.mitenia.sesame.composition.penBusiness.data.VocabularyData;
import com.mitenia.sesame.composition.penBusiness.utils.PenBookUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单元下的生字/生词信息
 * */
public class UnitDetailInfoActivity extends BaseDataBindActivity<ActivityUnitDetailInfoBinding> {
    /**
     * Holds the fetched VocabularyData items; each item's select flag records whether the user
     * ticked it.
     */
    private UnitDetailInfoAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_detail_info;
    }

    /**
     * Message codes for the unit fetch and the record creation; they must match the cases in
     * handleMessage.
     */
    private static final int MSG_GRADE_OK = 1055;
    private static final int MSG_GRADE_FAIL = 1066;
    private static final int MSG_CREATE_DICTATION_OK = 5;
    private static final int MSG_CREATE_DICTATION_FAIL = 6;
    private String mCourse;
    /**
     * Source label sent as the source parameter of the create request, built in initData as
     * titleprefix plus a space plus title.
     */
    private String mSourse;
    /**
     * Stays "dictation" unless the bundle's book_kind is non-empty; "handwriting" switches labels,
     * the word format and the create call.
     */
    private String mBookKind = "dictation";

    @Override
    public void handleMessage(Message msg) {
        // Runs for every code, so the spinner started by the confirm button ends on success and on
        // failure alike.
        hideLoading();
        switch (msg.what) {
            case MSG_GRADE_OK:
                List<VocabularyData> list = (List<VocabularyData>) msg.obj;
                mAdapter.setNewData(list);
                break;
            case MSG_GRADE_FAIL:
            case MSG_CREATE_DICTATION_FAIL:
                CToast.showCustomToast(getApplicationContext(),(String)msg.obj);
                break;
            case MSG_CREATE_DICTATION_OK:
                // The created record's id arrives in arg1 and is passed on to the next screen as
                // "pbid".
                int pbid = msg.arg1;
                Intent intent = null;
                // Handwriting goes to the handwriting list; otherwise English goes to the word
                // list and every other course to the finished-dictation screen.
                if ("handwriting".equals(mBookKind)) {
                    intent = new Intent(UnitDetailInfoActivity.this, HandwritingListActivity.class);
                } else {
                    if ("english".equals(mCourse)) {
                        intent = new Intent(UnitDetailInfoActivity.this, WordListActivity.class);
                    } else {
                        intent = new Intent(UnitDetailInfoActivity.this, FinishDictationActivity.class);
                    }
                }
                intent.putExtra("pbid", pbid);
                intent.putExtra("course_type", mCourse);
                startActivity(intent);

                //导入成功 发一个广播 关闭父activiy
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_assign_execise"));

                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // UnitInfoActivity fills this bundle with uid, title and titleprefix; course_type and
        // book_kind are read from it as well.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");

        String book_kind = bundle.getString("book_kind");
        if (!TextUtils.isEmpty(book_kind)) {
            mBookKind = book_kind;
        }

        int uid = bundle.getInt("uid");
        String title = bundle.getString("title");
        mCourse = bundle.getString("course_type");

        String sz = bundle.getString("titleprefix");
        // For example, titleprefix "Book 1" and title "Unit 2" give "Book 1 Unit 2".
        mSourse = sz + " " + title;
        mDataBindingView.title.setText(title);
        mAdapter = new UnitDetailInfoAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row flips only that item's select flag and redraws that row.
                VocabularyData data = (VocabularyData) adapter.getItem(position);
                data.select = !data.select;
                adapter.notifyItemChanged(position);
            }
        });

        mDataBindingView.back.setOnClickListener(view -> {
            finish();
        });
        if (mBookKind.equals("handwriting")) {
            mDataBindingView.confirm.setText("加入练字本");
        }
        mDataBindingView.confirm.setOnClickListener(view -> {
            // Gathers every word or character sent, in order; the first five of them make the
            // record's brief.
            List<String> result = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray();
                for(VocabularyData data:mAdapter.getData()) {
                    if (data.select) {
                        final List<String> words = data.getWords();
                        List<String> list;
                        // Handwriting practice works on single characters, so each word is split
                        // into characters after punctuation is removed.
                        if (mBookKind.equals("handwriting")) {
                            list = transferToChars(words);
                        } else {
                            list = words;
                        }
                        result.addAll(list);

                        // In the English branch the explanation is read by the same index as the
                        // word, so the explains list must be at least as long as the words list.
                        List<String> _explain = data.getExplains();
                        for(int i=0; i<list.size(); i++) {
                            final String word = list.get(i);

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("word", word);
                            // Each entry's fields depend on the kind: handwriting gets an empty
                            // score and result, Chinese dictation gets only a result flag, and
                            // other courses also get the explanation and a source of -1.
                            if (mBookKind.equals("handwriting")) {
                                jsonObject.put("score", 0);
                                jsonObject.put("points", "");
                                jsonObject.put("EvalResult", "");
                            } else if (mCourse.equals("chinese")) {
                                jsonObject.put("dictationResult", true);
                            } else {
                                jsonObject.put("explain", _explain.get(i));
                                jsonObject.put("explainSource", -1);
                                jsonObject.put("dictationResult", true);
                            }
                            jsonArray.put(jsonObject);
                        }
                    }
                }
                // Nothing is sent when no item is ticked; a toast asks the user to pick words
                // instead.
                if (result.size() > 0) {
                    showLoading();
                    if (mBookKind.equals("handwriting")) {
                        createHandwriting(getWordsBrief(result), jsonArray.toString());
                    } else {
                        createDictation(getWordsBrief(result), jsonArray.toString());
                    }
                } else {
                    CToast.showCustomToast(getApplicationContext(),"请选择要导入的单词！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });


        // Fetches the unit's items by uid; English responses and all other courses are parsed with
        // different VocabularyData parsers.
        HttpUtil.getLessonUnitDetail("http://app.lessons.example/zuowen/ncourse",
                String.valueOf(uid), new WrapItgCallback(){

                    @Override
                    public void onWrapFailure(String error, int code) {
                        DispatchUtil.sendMessage(MSG_GRADE_FAIL,error,mSuperHandler);
                    }


                    @Override
                    public void onWrapResponse(String result) throws JSONException {
                        if ("english".equals(mCourse)) {
                            DispatchUtil.sendMessage(MSG_GRADE_OK, VocabularyData.parse(result), mSuperHandler);
                        } else {
                            final List<VocabularyData> data = VocabularyData.parseChinese(result);
                            DispatchUtil.sendMessage(MSG_GRADE_OK, data, mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Removes full-width and ASCII punctuation and spaces, then adds each remaining character as
     * its own string; for example "ab, c" gives "a", "b", "c". An item that ends up empty adds
     * nothing.
     */
    private List<String> transferToChars(List<String> src) {
        final List<String> result = new ArrayList<>();
        for(String s:src) {
            String content = new String(s);
            content = content.replaceAll("[，。！？、＋－：；“”’‘》《 ]","");
            content = content.replaceAll("[,.!?\\+\\-:;\"'>< ]","");
            content = content.trim();
            if (!TextUtils.isEmpty(content)) {
                for (int i=0; i<content.length(); i++) {
                    result.add(content.substring(i,i+1));
                }
            }
        }
        return result;
    }

    /**
     * Joins at most the first five entries with a full-width comma and drops the trailing comma;
     * for example ["a","b"] gives "a，b", and an empty list gives "".
     */
    private String getWordsBrief(List<String> explains) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for(String s:explains) {
            if (i >= 5) break;
            sb.append(s);
            sb.append("，");
            i++;
        }
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }

    /**
     * The record type is "dictation_" plus the course, and the course is also sent as the name;
     * brief and source are UTF-8 URL-encoded. On an encoding error, no request is made and no
     * message is posted, so the spinner stays up.
     */
    private void createDictation(String brief, String words) {
        try {
            final String word = "dictation_" + mCourse;
            final String url = String.format("http://app.lessons.example/zuowen2/penbook?uid=%s&skey=%s&type=%s&name=%s&brief=%s&source=%s&state=0",
                    Pref.getUid(), Pref.getSkey(), word, mCourse, URLEncoder.encode(brief, "utf-8"), URLEncoder.encode(mSourse,"utf-8"));
            PenBookUtil.createPbRecord(url, brief, words, mSuperHandler,
                    MSG_CREATE_DICTATION_OK,
                    MSG_CREATE_DICTATION_FAIL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as createDictation but with type "handwriting" and a score of 0 in place of a name; the
     * result arrives under the same two message codes.
     */
    private void createHandwriting(String brief, String words) {
        try {
            final String url = String.format("http://app.lessons.example/zuowen2/penbook?uid=%s&skey=%s&type=%s&score=0&brief=%s&source=%s&state=0",
                    Pref.getUid(), Pref.getSkey(), "handwriting", URLEncoder.encode(brief, "utf-8"), URLEncoder.encode(mSourse,"utf-8"));
            PenBookUtil.createPbRecord(url, brief, words, mSuperHandler,
                    MSG_CREATE_DICTATION_OK,
                    MSG_CREATE_DICTATION_FAIL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}

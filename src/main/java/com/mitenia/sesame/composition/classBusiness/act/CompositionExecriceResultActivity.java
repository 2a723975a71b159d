/*
 * Loads a result from a JSON file named by the launching intent, shows its text and its paragraph
 * comment items in a two-column grid, and submits the text through TcpUtil. The "type" extra,
 * "xieduan" or "tongbu", picks the parser and the extra intent fields in initData. The same mType
 * value later picks which TcpUtil call commit makes. Tapping a grid item swaps the shown text for
 * that item's highlighted version. Replies arrive in handleMessage via mSuperHandler, and code
 * 10015 closes the screen with RESULT_OK.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.CompositionExerciseResultAdapter;
import com.mitenia.sesame.composition.classBusiness.data.CompositionParagraphResultData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityCompositionExecriceResultBinding;

public class CompositionExecriceResultActivity extends BaseDataBindActivity<ActivityCompositionExecriceResultBinding> {

    private CompositionExerciseResultAdapter mAdapter;
    private CompositionParagraphResultData mData;
    /**
     * The grid item now selected, kept so its selected flag can be cleared when another item is
     * tapped.
     */
    private CompositionParagraphResultData.ParagraphCommentLight mCurData;
    private String mType;
    private int mTmid;
    private String mSendvalue;
    private int mEcid;
    private int mTime;
    private String mId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_composition_execrice_result;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every reply ends the loading state that commit started, whatever its code.
        hideLoading();
        switch (msg.what) {
            case -10000:
                showError(msg);
                break;
            case 10015:
                // exercise content committed
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // This value is not the JSON itself: it is handed to FileUtil.readStringFromDataData,
        // which loads the JSON text.
        String json = getIntent().getStringExtra("execrise_path");
        mType = getIntent().getStringExtra("type");
        mTime = getIntent().getIntExtra("time", 0);
        mEcid = getIntent().getIntExtra("ecid", 0);

        mAdapter = new CompositionExerciseResultAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        if ("xieduan".equals(mType)) {
            mTmid = getIntent().getIntExtra("tmid", 0);
            mSendvalue = getIntent().getStringExtra("sendvaule");
            //写段时的json
            mData = CompositionParagraphResultData.parse(FileUtil.readStringFromDataData(this, json));
        } else if ("tongbu".equals(mType)) {
            mId = getIntent().getStringExtra("id");
            mData = CompositionParagraphResultData.parseTongbu(FileUtil.readStringFromDataData(this, json));
        }
        // A non-empty msg from the parser counts as a format error; the toast only warns, and
        // content and items below are still read.
        if (!TextUtils.isEmpty(mData.msg)) {
            CToast.showCustomToast(CompositionExecriceResultActivity.this, "json格式错误");
        }
        mDataBindingView.etContent.setText(mData.content);
        mAdapter.addData(mData.paragraphCommentLight);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> {
            finish();
        });
        mDataBindingView.modify.setOnClickListener(v -> {
            finish();
        });
        mDataBindingView.ivCommitSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();

            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clearing the old item first keeps at most one item selected; notifyDataSetChanged
            // then redraws both the old and the new item.
            if (mCurData != null) {
                mCurData.selected = false;
            }
            mCurData = mAdapter.getItem(position);
            mCurData.selected = true;
            // Items without ssb fall back to the full content text.
            mDataBindingView.etContent.setText(mCurData.ssb == null ? mData.content : mCurData.ssb);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void commit() {
        // Nothing is sent and no loading shows when inputText is empty.
        if (!TextUtils.isEmpty(mData.inputText)) {
            showLoading();
            if ("xieduan".equals(mType)) {
                // In this branch ecid comes from the parsed data; the tongbu branch uses mEcid
                // from the intent instead.
                TcpUtil.commitExerciseContent(mData.ecid, mTmid, mData.inputText, mSendvalue,1, mSuperHandler);
            } else if ("tongbu".equals(mType)) {
                TcpUtil.commitTongbuContent(mEcid, mId,
                        mData.inputText.replace("\u3000\u3000", ""),
                        mTime, 1, mSuperHandler);
            }


        } else {
            CToast.showCustomToast(this, "请输入内容");
        }
    }
}

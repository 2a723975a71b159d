/*
 * Looks up the translations of one word, lets the user pick a single meaning or type a custom one,
 * and returns the choice to the caller. initData reads the word and a source id, then requests
 * translations; the parsed meanings, plus a trailing custom placeholder row, reach the adapter
 * through handleMessage. mCurentData holds the one selected meaning shared by the row and
 * child-click listeners. Save returns its tts, mean and explain id with RESULT_OK.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityWordInfoDetailBinding;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.WordInfoDetalAdapter;
import com.mitenia.sesame.composition.penBusiness.data.WordMeanData;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 查看翻译
 * */
public class WordInfoDetailActivity extends BaseDataBindActivity<ActivityWordInfoDetailBinding> {
    private WordInfoDetalAdapter mAdapter;
    /**
     * Parsed translation data; replaced by a list holding only the custom placeholder when parsing
     * fails.
     */
    private WordMeanData mData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_info_detail;
    }

    private final int MSG_OK = 1;
    private final int MSG_FAIL = 2;
    /**
     * Posted when the response cannot be parsed, so the user can still enter a custom meaning.
     */
    private final int MSG_EXPLAIN_EMPTY = 3;

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case MSG_OK:
                mAdapter.addData(mData.zhMeans);
                break;
            case MSG_FAIL:
                CToast.showCustomToast(WordInfoDetailActivity.this, "网络请求失败");
                break;
            case MSG_EXPLAIN_EMPTY:
                // Builds a fresh list with just the custom placeholder row, which shows the
                // custom-entry control.
                mData = new WordMeanData();
                mData.zhMeans = new ArrayList<>();
                WordMeanData.ZHMean zhMean = new WordMeanData.ZHMean();
                zhMean.custom = true;
                mData.zhMeans.add(zhMean);
                mAdapter.addData(mData.zhMeans);
                break;
        }
    }


    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(view -> {
            finish();
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The custom control opens the input dialog; the selected control changes the
                // chosen meaning the same way a row tap does.
                if (id == R.id.custom) {
                    showDialog();
                } else if (id == R.id.selected) {
                    // Flips the previous choice off before flipping the tapped one. If the same
                    // item is tapped, it is flipped twice and stays selected.
                    if (mCurentData != null) {
                        mCurentData.selected = !mCurentData.selected;
                    }
                    WordMeanData.ZHMean data = (WordMeanData.ZHMean) adapter.getItem(position);
                    data.selected = !data.selected;
                    mCurentData = data;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WordMeanData.ZHMean data = (WordMeanData.ZHMean) adapter.getItem(position);
                // Label and custom placeholder rows cannot be chosen by a row tap.
                if (data.isLabel) return;
                if (data.custom) return;

                if (mCurentData != null) {
                    mCurentData.selected = !mCurentData.selected;
                }
                data.selected = !data.selected;
                mCurentData = data;
                mAdapter.notifyDataSetChanged();
            }
        });

        mDataBindingView.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a meaning has been chosen, either preselected by the parser
                // or picked by the user.
                if (mCurentData != null) {
                    Intent intent = new Intent();
                    intent.putExtra("tts", mCurentData.tts);
                    intent.putExtra("mean", mCurentData.mean);
                    intent.putExtra("explain_id", mCurentData.explainId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private String mWord;
    private int mSourceId;
    /**
     * Keeps at most one selected meaning; the listeners flip its flag off before choosing another.
     */
    private WordMeanData.ZHMean mCurentData;
    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mWord = bundle.getString("word");
        // Defaults to 0 when absent; passed to WordMeanData.parse, whose selectMean becomes the
        // initial choice.
        mSourceId = bundle.getInt("explain_sourseid", 0);

        mDataBindingView.content.setText(mWord);

        mAdapter = new WordInfoDetalAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        showLoading();
        PenHttp.searchTranslation(mWord, new ItgCallback() {
            @Override
            public void onFailure(String error) {
                mSuperHandler.sendEmptyMessage(MSG_FAIL);
            }

            @Override
            public void onResponse(String result, int code) {
                try {
                    mData = WordMeanData.parse(result, mSourceId);
                    if (mData.selectMean != null) {
                        mCurentData = mData.selectMean;
                    }
                    // Adds the placeholder row last so the custom-entry control sits below the
                    // fetched meanings.
                    WordMeanData.ZHMean zhMean = new WordMeanData.ZHMean();
                    zhMean.custom = true;
                    mData.zhMeans.add(zhMean);

                    mSuperHandler.sendEmptyMessage(MSG_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSuperHandler.sendEmptyMessage(MSG_EXPLAIN_EMPTY);
                }
            }
        });
    }

    private YqCommonDialog mDialog;
    private void showDialog() {
        // The dialog and its listener are built once and reused for later taps.
        if (mDialog == null) {
            Object obj[] = DialogUtil.getDialog(this);
            mDialog = (YqCommonDialog) obj[0];
            DialogView dialogView = (DialogView) obj[1];

            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
            dialogView.setTitle("自定义释义");
            dialogView.setEditHint("输入释义");
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm(final DialogView view) {
                    // The first confirm appends one custom meaning at the end; later confirms only
                    // change its text, so at most one custom entry exists. It is not selected
                    // automatically.
                    if (mCustomMean == null) {
                        mCustomMean = new WordMeanData.ZHMean();
                        mCustomMean.mean = view.getEditContent();
                        mAdapter.addData(mAdapter.getItemCount(), mCustomMean);
                    } else {
                        mCustomMean.mean = view.getEditContent();
                        mAdapter.notifyDataSetChanged();
                    }
                    mDialog.dismiss();

                }

                @Override
                public void cancel() {
                    mDialog.dismiss();
                }
            });
        }
        // Avoids calling show on a dialog that is already visible.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * The user-entered meaning, created on the first confirm of the dialog.
     */
    private WordMeanData.ZHMean mCustomMean;
}

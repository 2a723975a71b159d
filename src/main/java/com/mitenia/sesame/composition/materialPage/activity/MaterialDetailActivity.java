/*
 * Shows one document fetched by id and links to a web page about it. initView reads the id from
 * the launching intent's bundle, so initData depends on it having run first. initData opens a
 * loading dialog and passes the id and the shared handler to TcpUtil. handleMessage dismisses that
 * dialog, then either shows an error or renders the title, indented paragraphs and a character
 * count. The comment icon opens a web page whose address carries the stored uid and skey plus the
 * document id.
 */
package com.mitenia.sesame.composition.materialPage.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.materialPage.data.MaterialDetailWrapeData;
import com.mitenia.sesame.composition.materialPage.data.MaterialParts;

import java.util.List;

public class MaterialDetailActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private NestedScrollView mNestedScrollView;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvContent;
    private TextView mTvWordNum;
    private ImageView mIvLookComment;
    private String mDocid = "";
    private LoadingDialog loadingDialog;
    private List<MaterialParts> mListPart;

    @Override
    public void initView() {
        // The bundle must be present; if the intent lacks it, getBundleExtra returns null and the
        // next line throws.
        Bundle extra = getIntent().getBundleExtra("intent_extra_bundle");
        mDocid = extra.getString("to_material_detail_activity_docid");
        mTvTitle = findViewById(R.id.tvTitle);
        mTvContent = findViewById(R.id.tvContent);
        mTvWordNum = findViewById(R.id.tvWordNum);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        mIvBack = findViewById(R.id.ivBack);
        mIvLookComment = findViewById(R.id.ivLookComment);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mIvLookComment.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The dialog is created here, and handleMessage dismisses it without a null check, so
        // replies are expected only after this call.
        showLoadingDialog();
        TcpUtil.getCaseDetail(mDocid, mSuperHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // The -10000 case hides the dialog and hands the message to showError.
            case -10000:
                loadingDialog.dismiss();
                showError(msg);
                break;
            case 10041:
                loadingDialog.dismiss();
                MaterialDetailWrapeData mData = (MaterialDetailWrapeData) msg.obj;
                mTvTitle.setText(mData.getTitle());

                mListPart = mData.getPartlist();
                // Clears earlier text so a repeated reply does not append to the old content.
                mTvContent.setText("");
                int number = 0;
                if (mListPart != null) {
                    for (MaterialParts mPart : mListPart) {
                        // Counts each part's raw text before the replacement below. For example,
                        // the parts "ab" and "c\\nd" give 2 + 4 = 6, because the escaped break
                        // counts as two characters.
                        number += mPart.getText().length();
                        mTvContent.append("        ");
                        // Turns each literal backslash-n sequence into a real line break followed
                        // by eight spaces, so continued lines keep the same indent as the first
                        // line.
                        mTvContent.append(mPart.getText().replace("\\n","\n        "));
                        mTvContent.append("\r\n");
                    }
                    // Trailing blank lines follow the last part; with a null list the content
                    // stays empty and the count stays 0.
                    mTvContent.append("\r\n\n\n");
                }

                mTvWordNum.setText(String.valueOf(number)+"字");
                break;

        }
    }

    private void showLoadingDialog() {
        // Created once and reused, and the isShowing check keeps a second call from showing it
        // again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }

        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_material_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivLookComment:
                DLog.e(Pref.getUid()+"");
                DLog.e(mDocid);
                Bundle bundle = new Bundle();
                // getTest chooses the base page: 0 and 1 each select their own address, and any
                // other value selects the third.
                String url = App.getTest() == 0 ? "https://h5.example/share/#/"
                        : (App.getTest() == 1 ? "https://h5.example/share1/#/" : "http://192.168.0.150:3000/#/");
                // The uid, skey and document id are joined as query parameters in that order.
                bundle.putString("web_url", url + "model?" + "uid=" + Pref.getUid() + "&"
                                                        + "skey=" + Pref.getSkey() + "&"
                                                        + "sendvalue=" + mDocid);
                bundle.putString("web_title", "作文点评");
                SkipUtil.gotoWebActivity(this, bundle, 0);
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        // Sets the status bar color, and the light setting is used so its icons suit that
        // background.
        StatusBarUtil.setStatusBarColor(this, R.color.text_bg);
        StatusBarUtil.setLightStatusBar(this, true);
    }

}

/*
 * Shows a sentence-case screen for a title taken from the launching intent. initData asks the
 * request helper for that title's videos, and the reply comes back as a Message in handleMessage.
 * A success reply (what 10065) shows the content, loads an optional H5 page with JavaScript
 * enabled, and fills a horizontal video list. A reply with what -10000 shows the error view
 * instead. Tapping a video opens the player, the start button opens practice (or registration for
 * guests), and tapping the error view retries.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.writingBusiness.adapter.SentenceVideoAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.VideoData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoDataWrap;

public class SentenceCaseActivity extends WeakReferenceHandlerActivity implements View.OnClickListener{
    private WebView mWebView;
    private AppBarLayout mAppbar;
    private CollapsingToolbarLayout mMCollapsingToolbarLayout;
    private ImageView mIvBg;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvStart;
    private RecyclerView mVideoRecyclerView;
    private CoordinatorLayout mCoordinatorLayout;
    private NestedScrollView mNestedScrollView;
    private View mErrorView;
    private SentenceVideoAdapter mAdapter;
    private String mStrTitle;
    /**
     * Set by the first success reply that carries an object; while it stays null, a tap on the
     * error view sends the request again.
     */
    private VideoDataWrap mData;

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    @Override
    public void handleMessage(Message msg) {
        // Every reply ends the loading indicator first, including what codes that neither case
        // handles.
        hideLoading();
        switch (msg.what) {
            case 10065:
                hideContentView(false);
                hideErrorView(true);
                // A success message with no object still reveals the content area, which then has
                // no page and no videos.
                if (msg.obj != null) {
                    mData = (VideoDataWrap) msg.obj;
                    // TextUtils.isEmpty covers both null and "", so in either case the WebView
                    // loads nothing and JavaScript stays off.
                    if (!TextUtils.isEmpty(mData.getH5())) {
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.loadUrl(mData.getH5());
                    }
                    if (mData.getVideoList() != null) {
                        mAdapter.addData(mData.getVideoList());
                    }
                }
                break;
            // The error path hides the content and shows the tappable error view. The message
            // itself is handed to showError.
            case -10000:
                hideContentView(true);
                hideErrorView(false);
                showError(msg);
                break;

        }
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mMCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.mCollapsingToolbarLayout);
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mIvBack = findViewById(R.id.ivBack);
        mTvTitle =findViewById(R.id.tvTitle);
        mIvStart = findViewById(R.id.ivStart);
        mVideoRecyclerView = findViewById(R.id.videoRecyclerView);
        mCoordinatorLayout =findViewById(R.id.coordinatorLayout);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        mErrorView = findViewById(R.id.errorView);

        // Both areas start hidden, so only the loading indicator is visible until the first reply
        // picks one of them.
        hideContentView(true);
        hideErrorView(true);
    }

    private void hideContentView(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;
        mIvStart.setVisibility(visibility);
        mCoordinatorLayout.setVisibility(visibility);
        mNestedScrollView.setVisibility(visibility);
    }

    private void hideErrorView(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;
        mErrorView.setVisibility(visibility);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mIvStart.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        // mAdapter is only created in initData, so this method must run after initData or this
        // call throws a NullPointerException.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoData item = (VideoData) adapter.getItem(position);
            Intent intent = new Intent(this,PlayerActivity.class);
            intent.putExtra("intent_video_url",item.getUrl());
            // Along with the URL, the player receives the tapped index, the fixed type "sentence"
            // and the screen title.
            intent.putExtra("position",position);
            intent.putExtra("type","sentence");
            intent.putExtra("intent_extra_sendvalue",mStrTitle);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        showLoading();
        mAdapter = new SentenceVideoAdapter();
        // A horizontal, non-reversed list, so the videos scroll sideways in adapter order.
        mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        mVideoRecyclerView.setAdapter(mAdapter);
        // If the intent has no "title" extra, this is null. The same value is shown in the header
        // and sent as the request key.
        mStrTitle = getIntent ().getStringExtra("title");
        mTvTitle.setText(mStrTitle);
        TcpUtil.requestSentenceVideo(mStrTitle,mSuperHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivStart:
                // Only the exact login mode "guest" is sent to registration. A null or any other
                // mode goes to practice.
                if("guest".equals(Pref.getLoginMode())){
                    SkipUtil.gotoRegisterActivity(this);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, SentencePracticeActivity.class);
                    // Practice receives the title as displayed in the header rather than
                    // mStrTitle. The two differ only when the extra was missing, giving "" here
                    // instead of null.
                    intent.putExtra("title", mTvTitle.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.errorView:
                showLoading();
                hideErrorView(true);
                // When data has already arrived, the tap shows loading and hides the error view
                // but sends no request. The loading indicator then stays until some later message
                // reaches handleMessage.
                if (mData == null) {
                    TcpUtil.requestSentenceVideo(mStrTitle, mSuperHandler);
                }
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.sentence_practice_status_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sentence_case;
    }
}

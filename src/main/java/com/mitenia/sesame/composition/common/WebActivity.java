/*
 * Hosts an AgentWeb-managed WebView that loads a URL passed in the intent bundle and offers
 * sharing. initView builds the AgentWeb with a JavaScript bridge named AndroidMethod. initData
 * reads the bundle and starts loading, so initView must run first. Page-finish and bridge events
 * reach mSuperHandler, and handleMessage uses them to reveal the share bar or open a share popup
 * that is built on first use. Share actions hand a string from RxJavaUtil to ShareUtis, and each
 * lifecycle override forwards its event to AgentWeb's web lifecycle.
 */
package com.mitenia.sesame.composition.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.yqview.ThumbnailView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.AndroidMethod;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.wxapi.ShareUtis;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;

public class WebActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    /**
     * Message code sent from onPageFinished; handleMessage answers it by making rlLayout visible.
     */
    private static final int SCREENSHOT_WEBVIEW = 1;

    private TextView title;
    private LinearLayout webContain;
    private WebView webView;
    private RelativeLayout rlLayout;
    private View shareLine;
    private TextView tvShareDestination;
    private TextView tvShareFriends;
    private TextView tvShareWeiXin;
    private TextView tvShareQQ;
    private ThumbnailView ivBack;
    /**
     * Prepared in initView; its go(url) call in initData starts the actual load.
     */
    private AgentWeb.PreAgentWeb preAgentWeb;
    /**
     * Stays null when the intent carries no "intent_extra_bundle".
     */
    private String url;
    private LoadingDialog loadingDialog;
    /**
     * Defaults to 0; onPageFinished compares it with SkipUtil.SKIP_TYPE_WEB_SHARE.
     */
    private int type;
    /**
     * Built on the first showSharePop call and reused afterwards.
     */
    private PopupWindow popupWindow;

    @Override
    public void initView() {
        ivBack = findViewById(R.id.ivBack);
        title = findViewById(R.id.title);
        webContain = findViewById(R.id.webContain);
        rlLayout = findViewById(R.id.rlLayout);
        shareLine = findViewById(R.id.shareLine);
        tvShareDestination = findViewById(R.id.tvShareDestination);
        tvShareFriends = findViewById(R.id.tvShareFriends);
        tvShareWeiXin = findViewById(R.id.tvShareWeiXin);
        tvShareQQ = findViewById(R.id.tvShareQQ);
        webContain = findViewById(R.id.webContain);

        webContain = findViewById(R.id.webContain);
        // The bridge posts its messages to mSuperHandler. handleMessage reacts to
        // SCREENSHOT_WEBVIEW and AndroidMethod.ANDROID_JS_INVITE_FRIENDS.
        preAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(webContain, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator(Color.parseColor("#FF5F5353"))// 使用默认进度条,传入进度条颜色
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .addJavascriptInterface("AndroidMethod", new AndroidMethod(mSuperHandler))
                .createAgentWeb()//创建AgentWeb。
                .ready();

        // onResume, onPause and onDestroy use agentWeb without a null check, so it must be set
        // here before they run.
        agentWeb = preAgentWeb.get();
        webView = agentWeb.getWebCreator().getWebView();
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // The drawing cache is enabled on the same WebView that the share buttons pass to
        // RxJavaUtil.webViewScreenshot.
        webView.setDrawingCacheEnabled(true);

    }


    private void parseIntent() {
        // All values come from the nested bundle under "intent_extra_bundle", not from top-level
        // extras.
        Bundle extra = getIntent().getBundleExtra("intent_extra_bundle");
        if (extra != null) {
            url = extra.getString("web_url");
            type = extra.getInt("intent_web_type",0);
            String title1 = extra.getString("web_title","");
            // An empty or missing title leaves the layout's own title text in place.
            if (!TextUtils.isEmpty(title1)){
                title.setText(title1);
            }
        }
    }

    @Override
    public void addClick() {
        ivBack.setOnClickListener(this);
        tvShareFriends.setOnClickListener(this);
        tvShareWeiXin.setOnClickListener(this);
        tvShareQQ.setOnClickListener(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvShareFriends:
                // The loading dialog covers the asynchronous screenshot, and onNext dismisses it.
                // The resulting string is shared with the flag true here and false for
                // tvShareWeiXin.
                showLoading("分享...");
                RxJavaUtil.webViewScreenshot(webView, new ObserverAdapter<String>() {
                    @Override
                    public void onNext(String s) {
                        loadingDialog.dismiss();
                        ShareUtis.shareFriends(s, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
                break;
            case R.id.tvShareWeiXin:
                showLoading("分享...");
                RxJavaUtil.webViewScreenshot(webView, new ObserverAdapter<String>() {
                    @Override
                    public void onNext(String s) {
                        loadingDialog.dismiss();
                        ShareUtis.shareFriends(s, false);
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        parseIntent();
        // Runs after parseIntent so that url already holds the bundle value.
        preAgentWeb.go(url);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case SCREENSHOT_WEBVIEW:
                rlLayout.setVisibility(View.VISIBLE);
                break;
            // ANDROID_JS_INVITE_FRIENDS is posted through mSuperHandler, the same handler given to
            // the page bridge, and it opens the share popup.
            case AndroidMethod.ANDROID_JS_INVITE_FRIENDS:
                showSharePop();
                break;
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Share pages show the share bar once a page has loaded with a nonzero height.
            if (SkipUtil.SKIP_TYPE_WEB_SHARE == type){
                // A page that finishes with zero height does not reveal the share bar.
                if (view.getHeight() > 0){
                    mSuperHandler.sendEmptyMessage(SCREENSHOT_WEBVIEW);
                }
            }
        }
    };


    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    private AgentWeb agentWeb;

    @Override
    protected void onResume() {
        // Each lifecycle override passes the same event to AgentWeb's web lifecycle.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }

    private void showSharePop() {
        // DialogUtil.getSharePop returns the PopupWindow at index 0 and its content View at index
        // 1; listeners are attached once, and later calls only dim the window and show the popup.
        if (popupWindow == null) {
            Object[] sharePop = DialogUtil.getSharePop(this);
            popupWindow = (PopupWindow) sharePop[0];
            View view = (View) sharePop[1];
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any dismissal restores full window opacity, undoing the 0.5 dim set before
                    // showing.
                    setWindowAlpha(1f);
                }
            });
            view.findViewById(R.id.tvShareFriends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup buttons share the image string from
                    // RxJavaUtil.shareVisitFriendImgBusiness, not a WebView screenshot, and the
                    // popup closes right away without waiting for the result.
                    RxJavaUtil.shareVisitFriendImgBusiness(new ObserverAdapter<String>() {
                        @Override
                        public void onNext(String s) {
                            ShareUtis.shareFriends(s, true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            CToast.showCustomToast(WebActivity.this,"分享失败");
                        }
                    });
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.tvShareWeiXin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxJavaUtil.shareVisitFriendImgBusiness(new ObserverAdapter<String>() {
                        @Override
                        public void onNext(String s) {
                            ShareUtis.shareFriends(s, false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            CToast.showCustomToast(WebActivity.this,"分享失败");
                        }
                    });
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.tvShareQQ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The QQ button only shows a toast.
                    CToast.showCustomToast(WebActivity.this,"敬请期待");
                }
            });
        }
        // The window is dimmed before showing; the dismiss listener resets alpha to 1.
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(webContain, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 窗口透明度
     */
    private void setWindowAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window and ranges from 0.0 to 1.0; the attributes
        // are written back with setAttributes so the change takes effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    protected void showLoading(String text) {
        // One dialog is created on first use and reused; each call replaces its message before
        // showing it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }
}

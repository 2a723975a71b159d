/*
 * Shows the about screen. The base activity supplies the layout id through getLayoutId and calls
 * initView, initData and addClick. initData writes into the TextViews that initView looks up, so
 * initView must run first. Each policy link builds a Bundle with the page address and title and
 * hands it to SkipUtil to open the in-app web screen.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseActivity;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;

/**
 * 关于我们：当前版本号，以及用户注册协议和隐私权政策的链接
 */
public class AboutAsActivity extends BaseActivity {

    private TextView mTvTitle;
    private TextView mTvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_as;
    }

    @Override
    public void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvVersion = findViewById(R.id.tvVersion);
    }

    @Override
    public void initData() {
        mTvTitle.setText("关于我们");
        // Prefixes the version label to whatever Util.getVersion() returns.
        mTvVersion.setText("版本号：" + Util.getVersion());
    }

    @Override
    public void addClick() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // Both link handlers differ only in the address and title they put into the Bundle, under
        // the same two keys.
        findViewById(R.id.tvUserRegisterRule).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "http://app.example/share/#/agreement");
            bundle.putString("web_title", "用户注册协议");
            SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
        });
        findViewById(R.id.tvPrivacyRule).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "http://app.example/agreement/agreement.html");
            bundle.putString("web_title", "隐私权政策");
            SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
        });
    }
}

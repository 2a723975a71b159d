package com.mitenia.sesame.composition.abase.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 在 super.onCreate 之前调用
     */
    public void beforeOnCreate() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so anything that must be set before the activity is created
        // (such as a theme) belongs in beforeOnCreate.
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so views can be looked up there. The handler is
        // created before the views and data, so both can use it.
        setContentView(getLayoutId());
        initHandler();
        initView();
        initData();
        initAsr();
        addClick();
    }

    public void setMyTheme(){};

    /**
     * Handler
     */
    public void initHandler() {
    }

    /**
     * 视图初始化
     */
    public abstract void initView();

    /**
     * 数据初始化
     */
    public abstract void initData();

    public void initAsr() {
    }

    public void addClick(){}

    /**
     * 布局
     *
     * @return 布局资源 id
     */
    public abstract int getLayoutId();
}

package com.mitenia.sesame.composition.abase.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.util.StatusBarUtil;
import com.mitenia.sesame.composition.util.handler.WeakReferenceHandler;

public abstract class WeakReferenceHandlerActivity extends BaseActivity {

    protected WeakReferenceHandler mSuperHandler;

    private boolean mIsPaused;

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate, so the flag is already on the window when BaseActivity sets
        // the content view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it applies once the window and layout exist.
        setStatusBarColor();
    }

    /**
     * WeakReferenceHandler
     */
    @Override
    public void initHandler() {
        // Overriding initHandler without calling super leaves mSuperHandler null, and onDestroy
        // would then throw.
        this.mSuperHandler = new WeakReferenceHandler(this);
    }

    /**
     * 处理消息队列
     *
     * @param msg Message
     */
    public abstract void handleMessage(Message msg);

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so none is delivered after the
        // activity is destroyed.
        mSuperHandler.removeCallbacksAndMessages(null);
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        // Stays true from onPause until the next onResume. It is false before the first resume.
        mIsPaused = true;
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    public boolean isActivityPaused() {
        return mIsPaused;
    }

    /**
     * 状态栏背景色
     */
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setLightStatusBar(this, true);
    }


}

/*
 * A screen that only sets a yellow, light-style status bar and inflates activity_person, with no
 * views, data or message handling of its own.
 */
package com.mitenia.sesame.composition.myPage.activity;

import android.os.Message;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;

public class PersonActivity extends WeakReferenceHandlerActivity {

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.yellow);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}

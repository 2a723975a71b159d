/*
 * Shows the activity_person layout with no views bound, no data loaded and no messages handled.
 */
package com.mitenia.sesame.composition.activity;

import android.os.Message;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.util.StatusBarUtil;

public class PersonActivity extends WeakReferenceHandlerActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void setStatusBarColor() {
        // Only the status bar is customised here: it is coloured yellow and set to light mode.
        StatusBarUtil.setStatusBarColor(this,R.color.yellow);
        StatusBarUtil.setLightStatusBar(this,true);
    }
}

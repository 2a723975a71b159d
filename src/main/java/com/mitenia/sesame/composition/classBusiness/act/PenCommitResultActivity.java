/*
 * Plain result screen for a pen submission that shows only its layout, loads no data and ignores
 * every handler message.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.os.Message;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.databinding.ActivityPenCommitResultBinding;

public class PenCommitResultActivity extends BaseDataBindActivity<ActivityPenCommitResultBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_commit_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleMessage(Message msg) {

    }
}

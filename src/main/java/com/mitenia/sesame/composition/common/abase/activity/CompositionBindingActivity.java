/*
 * DataBinding counterpart of CompositionBaseActivity: it reuses the shared quit dialog builder,
 * caches the dialog per activity, and on confirm saves before finishing.
 */
package com.mitenia.sesame.composition.common.abase.activity;

import android.app.Dialog;

/**
 * DataBinding 版的写作过程页面基类：退出前确认，并在退出时保存进度
 */
public abstract class CompositionBindingActivity<B> extends BaseDataBindActivity<B> {

    private Dialog mQuitDialog;

    public void showQuitTaskDialog() {
        if (mQuitDialog == null) {
            mQuitDialog = CompositionBaseActivity.createQuitTaskDialog(this, new Runnable() {
                @Override
                public void run() {
                    // Subclasses override saveDataBeforeQuit to persist progress; the default does
                    // nothing.
                    saveDataBeforeQuit();
                    finish();
                }
            });
        }
        mQuitDialog.show();
    }

    /**
     * 退出前保存数据
     */
    protected void saveDataBeforeQuit() {
    }
}

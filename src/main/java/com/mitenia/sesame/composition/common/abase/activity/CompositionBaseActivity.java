/*
 * Activity base for writing screens that asks for confirmation before leaving; on confirm it runs
 * saveDataBeforeQuit and then finish. The dialog is built once per activity and reused, and its
 * static builder is shared with the DataBinding variant.
 */
package com.mitenia.sesame.composition.common.abase.activity;

import android.app.Dialog;

import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;

/**
 * 写作过程页面基类：退出前确认，并在退出时保存进度
 */
public abstract class CompositionBaseActivity extends WeakReferenceHandlerActivity {

    private Dialog mQuitDialog;

    /**
     * 退出写作确认框，确认后保存进度并关闭页面
     */
    public void showQuitTaskDialog() {
        // Built lazily on the first call; later calls show the same instance again.
        if (mQuitDialog == null) {
            mQuitDialog = createQuitTaskDialog(this, new Runnable() {
                @Override
                public void run() {
                    saveDataBeforeQuit();
                    finish();
                }
            });
        }
        mQuitDialog.show();
    }

    /**
     * Package-private so CompositionBindingActivity can reuse it; DialogUtil.getDialog returns an
     * array holding the Dialog first and its DialogView second.
     */
    static Dialog createQuitTaskDialog(WeakReferenceHandlerActivity activity, final Runnable quit) {
        Object[] objects = DialogUtil.getDialog(activity);
        final Dialog dialog = (Dialog) objects[0];
        DialogView view = (DialogView) objects[1];
        view.setDialogType(DialogView.QUIT);
        view.setContent("确定退出本次写作吗？已写内容会保存");
        view.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm() {
                // The dialog is dismissed before quit runs, so saving and finishing happen with it
                // already closed.
                dialog.dismiss();
                quit.run();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 退出前保存数据
     */
    protected void saveDataBeforeQuit() {
    }
}

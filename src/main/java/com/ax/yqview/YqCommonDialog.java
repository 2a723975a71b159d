/*
 * Dialog subclass that only passes the caller's theme resource on to Dialog.
 */
package com.ax.yqview;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用对话框：主题由调用者给出，内容由调用者 setContentView
 */
public class YqCommonDialog extends Dialog {

    public YqCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

/*
 * Reads the local package path from the "file" extra of the received intent, logs it, and hands it
 * with the application context to Util.install.
 */
package com.mitenia.sesame.composition.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.log.DLog;

/**
 * 安装包下载完成
 */
public class ApkInstallBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("url");
        String file = intent.getStringExtra("file");
        DLog.e("本地路径"+file);
       Util.install(App.getAppContext(), file);
    }
}

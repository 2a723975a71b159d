/*
 * Shows the same custom toast in the receiving context for any broadcast it gets; the intent's
 * action and extras are never read.
 */
package com.mitenia.sesame.composition.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitenia.sesame.composition.common.view.CToast;

/***
 * 功能   TCP服务断开连接时弹出提示
 */
public class TcpConnectBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CToast.showCustomToast(context,"服务断开连接");
    }
}

/*
 * Receives callbacks from the WeChat SDK: onCreate and onNewIntent pass the launching Intent to
 * IWXAPI.handleIntent, which calls onReq or onResp on this activity. Every path ends in finish, so
 * the screen never stays open. Only a successful auth response reaches the rest of the app, as an
 * EventBus event carrying the code.
 */
package com.mitenia.sesame.composition.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：授权登录成功时把 code 以 WeiXinEvent 发出，由登录、注册、个人信息页完成登录或绑定
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是微信发来的回调时直接关闭
        if (!ShareUtis.getIWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newer Intent instead of the one the
        // activity was created with.
        setIntent(intent);
        if (!ShareUtis.getIWXAPI().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that start from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied auth, and any non-auth response, posts nothing, so listeners only
        // ever see a success code.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeiXinEvent event = new WeiXinEvent();
            event.code = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}

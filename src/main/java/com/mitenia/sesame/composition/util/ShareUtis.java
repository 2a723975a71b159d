/*
 * Shares an image file through the WeChat Open SDK. A lazily created IWXAPI is registered once and
 * kept for the process. shareFriends decodes the file and builds an image message with a 150x150
 * PNG thumbnail. It sends the message either to the timeline or to a chat session.
 */
package com.mitenia.sesame.composition.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mitenia.sesame.composition.App;

import java.io.ByteArrayOutputStream;

/**
 * 类说明 微信分享工具类
 *
 */
public class ShareUtis {
    /**
     * volatile lets the double-checked locking below publish the created instance to other
     * threads.
     */
    private static volatile IWXAPI sWXApi;
    /*微信appID*/
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    //支付宝PID
    private static final String ZFB_PID = "YOUR_ZFB_PID";
    //支付宝appID
    private static final String ZFB_APP_ID = "YOUR_ZFB_APP_ID";

    //初始化
    public static IWXAPI getIWXAPI() {
        if (sWXApi == null) {
            synchronized (ShareUtis.class) {
                if (sWXApi == null) {
                    sWXApi = WXAPIFactory.createWXAPI(App.getAppContext(), WX_APP_ID, false);
                    // Registration runs inside the lock, right after creation, so it happens once
                    // per created instance.
                    sWXApi.registerApp(WX_APP_ID);
                }
            }
        }
        return sWXApi;
    }

    public static void shareFriends(String imgPath, boolean friend) {
        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        // A missing or undecodable file gives a null bmp, and then nothing is shared.
        if (bmp == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The scaled copy is made before bmp is recycled, since a recycled bitmap cannot be drawn
        // from.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // true selects the timeline scene and false a chat session.
        req.scene = friend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = "芝麻作文";
        getIWXAPI().sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // The transaction id is the type followed by the current time in milliseconds, or just
        // that time when the type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //Bitmap转PNG字节数组
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        // The bytes were written during compress, so reading them after the bitmap is recycled
        // still works.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

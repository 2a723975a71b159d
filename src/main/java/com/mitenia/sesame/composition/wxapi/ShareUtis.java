/*
 * Shares a local image to WeChat, to either the timeline or a single chat, through one lazily
 * created IWXAPI. getIWXAPI creates and registers that instance once, using double-checked locking
 * on a volatile field. shareFriends checks that WeChat is installed, decodes the image to build a
 * 150×150 PNG thumbnail, and sends a SendMessageToWX request that points at the original file
 * path.
 */
package com.mitenia.sesame.composition.wxapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.view.CToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 *  微信分享
 */

public class ShareUtis
{
    private static final String ZFB_APP_ID = "YOUR_ZFB_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String ZFB_PID = "YOUR_ZFB_PID";

    /**
     * volatile lets the unlocked null check in getIWXAPI read this field across threads.
     */
    private static volatile IWXAPI sWXApi;

    public static IWXAPI getIWXAPI()
    {
        if (sWXApi == null)
        {
            synchronized (ShareUtis.class)
            {
                if (sWXApi == null)
                {
                    sWXApi = WXAPIFactory.createWXAPI(App.getAppContext(), WX_APP_ID, false);
                    sWXApi.registerApp(WX_APP_ID);
                }
            }
        }
        return sWXApi;
    }

    public static boolean isWeChatAppInstalled(Context context)
    {
        if (getIWXAPI().isWXAppInstalled())
        {
            return true;
        } else
        {
            // When the SDK reports WeChat absent, installed packages are scanned for its package
            // name, matched case-insensitively.
            final PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            if (packages != null)
            {
                for (int i = 0; i < packages.size(); i++)
                {
                    PackageInfo packageInfo = packages.get(i);
                    if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mm"))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

//    分享图片朋友圈合朋友
    public static void shareFriends(String url, boolean isFriends)
    {
        if (!isWeChatAppInstalled(App.getAppContext()))
        {
            CToast.showCustomToast(App.getAppContext(), "请先安装微信");
            return;
        }
        // The image at this path is decoded in full only to build the thumbnail; if decoding fails
        // the bitmap is null and nothing is shared.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        if (bitmap == null)
        {
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(url);//设置路径
        WXMediaMessage msg = new WXMediaMessage();//封装一个WXMediaMessage对象
        msg.mediaObject = imageObject;
        //设置缩略图
        Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);//设置微信App中显示的缩略图
        // The full bitmap is freed right after scaling, and bmpToByteArray recycles the thumbnail
        // once it is encoded.
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(tempBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // isFriends true posts to the timeline; false sends to a single chat.
        req.scene = isFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = "芝麻作文";
        getIWXAPI().sendReq(req);
    }

    private static String buildTransaction(final String type)
    {
        // The type followed by the millisecond clock, such as "img" plus the digits; a null type
        // gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes produced.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
        {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try
        {
            // Closing a ByteArrayOutputStream has no effect, and the bytes are already copied out
            // above.
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}

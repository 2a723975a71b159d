/*
 * Starts a payment for an order string sent by the server. zhifubaoPay builds a fixed failure map
 * and posts it to the observer on the main thread. wxPay parses the order JSON into a WeChat
 * PayReq and passes it to the shared IWXAPI; sendReq gives no payment result back to this method.
 * wxPay reports its own failures only through a toast.
 */
package com.mitenia.sesame.composition.common.util.pay;

import android.app.Activity;

import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.wxapi.ShareUtis;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 支付：微信支付走微信 SDK(未安装微信时提示)；支付宝 SDK 在本工程中没有，
 * 支付宝支付直接以"支付失败"(resultStatus 4000)回调，订单保持未支付
 */
public class PayUtil {

    /**
     * 支付宝支付，结果以 {resultStatus, result, memo} 回调给 observer
     */
    public static void zhifubaoPay(Activity activity, String orderInfo, ObserverAdapter<Map<String, String>> observer) {
        // The keys match what PayResult reads, so new PayResult(map).getResultStatus() gives
        // "4000" and getResult() gives an empty string.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝支付不可用");
        DLog.e("zhifubaoPay unavailable, order: " + orderInfo);
        // Delivery goes through the main-thread scheduler, so the observer is called after this
        // method returns, even when it is called from the main thread.
        Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 微信支付，orderInfo 为服务器返回的 JSON 串 {appid, partnerid, prepayid, package, noncestr, timestamp, sign}
     */
    public static void wxPay(Activity activity, String orderInfo) {
        if (!ShareUtis.isWeChatAppInstalled(activity)) {
            CToast.showCustomToast(activity, "请先安装微信");
            return;
        }
        try {
            JSONObject json = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            // Only package has a default. Any other missing key throws JSONException, so nothing
            // is sent and the failure toast is shown.
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            ShareUtis.getIWXAPI().sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            CToast.showCustomToast(activity, "支付失败");
        }
    }
}

/*
 * Sorts each raw ItgCallback reply into success or failure. Transport failures, empty bodies and
 * server error objects all go to onWrapFailure with a code, and any other body goes to the
 * subclass's onWrapResponse.
 */
package com.mitenia.sesame.composition.common.interfaces;

import android.text.TextUtils;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.common.util.log.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WrapItgCallback implements ItgCallback {

    /**
     * Local codes passed to onWrapFailure; error objects from the server pass their own eid in the
     * same parameter.
     */
    public static int CODE_EMPTY = 1;
    public static int CODE_FAIL = 2;
    @Override
    public void onFailure(String emsg) {
        onWrapFailure(emsg,CODE_FAIL);
    }

    @Override
    public void onResponse(String data, int type) {
        DLog.d(data);
        if (TextUtils.isEmpty(data) || data.equals("[]")){
            onWrapFailure("没有数据",CODE_EMPTY);
            return;
        }
        // The check is textual: any body wrapped in braces whose text contains both "eid" and
        // "emsg" counts as an error, so {"eid":5,"emsg":"x"} gives onWrapFailure("x", 5).
        if (data.startsWith("{")
                && data.endsWith("}")
                && data.contains("eid")
                && data.contains("emsg")){
            try {
                JSONObject json = new JSONObject(data);
                String emsg = json.optString("emsg");
                if (!TextUtils.isEmpty(emsg)){
                    onWrapFailure(emsg,json.optInt("eid"));
                }else {
                    // With an empty emsg, the eid text becomes the message, so {"eid":7,"emsg":""}
                    // gives ("7", 7).
                    onWrapFailure(json.optString("eid"),json.optInt("eid"));
                }
            } catch (JSONException e) {
                // If that body does not parse, neither callback runs and the reply is dropped.
                e.printStackTrace();
            }
            return;
        }

        // Any exception thrown while handling the body, runtime ones included, becomes a CODE_FAIL
        // failure.
        try{
            onWrapResponse(data);
        }catch (Exception e){
            e.printStackTrace();
            onWrapFailure("json格式错误",CODE_FAIL);
        }
    }

    public abstract void onWrapResponse(String data) throws JSONException;

    public abstract void onWrapFailure(String emsg,int code);
}

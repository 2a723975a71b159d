/*
 * Login reply event: it parses the result code and, for the accepted codes, the session fields
 * from the JSON description, then posts itself on the default EventBus. The static get() starts a
 * login through the TCP service manager.
 */
package com.mitenia.sesame.composition.common.tcp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆事件
 *
 */
public class TcpLoginEvent extends CommunicateEvent {

    public int eid;
    public String skey;
    public int uid;
    /**
     * 新注册的账号首次登录
     */
    public boolean newUser;
    /**
     * 微信登录时返回的 unionid
     */
    public String unionid;

    TcpLoginEvent(String desc, byte[] content) {
        super(desc, content);
        try {
            JSONObject json = new JSONObject(desc);
            eid = json.getInt("eid");
            // Session fields are read only when eid is 0, 3 or 4; for any other eid, skey and
            // unionid stay null and uid stays 0.
            if (eid == 0 || eid == 3 || eid == 4) {
                skey = json.getString("skey");
                uid = json.getInt("uid");
                // The opt getters tolerate absent keys: newUser defaults to false and unionid to
                // an empty string. A missing skey or uid throws instead and ends parsing.
                newUser = json.optBoolean("newUser");
                unionid = json.optString("unionid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * login tcp
     *
     * @param params login params
     */
    public static void get(String params) {
        // Delegates to the manager, which drops the call when no service is bound.
        TcpServiceManager.instance().login(params);
    }
}

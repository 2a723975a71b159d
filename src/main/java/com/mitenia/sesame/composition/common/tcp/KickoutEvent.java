/*
 * Event for a forced-logout push: it reads the client IP and device identifier from the JSON
 * description and publishes itself on the default EventBus.
 */
package com.mitenia.sesame.composition.common.tcp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the kick out event to comfomate to eventBus
 *
 */
public class KickoutEvent extends CommunicateEvent {

    public String mImei;
    public String mIp;

    KickoutEvent(String desc, byte[] content) {
        super(desc, content);
        // Malformed JSON or a missing key is only logged. Fields read before the failure keep
        // their values, so a missing imei leaves mIp set and mImei null.
        try {
            JSONObject json = new JSONObject(desc);
            mIp = json.getString("cip");
            mImei = json.getString("imei");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }
}

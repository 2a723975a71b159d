/*
 * Event built from a JSON message: the constructor reads the "cip" string into cmd and the "imei"
 * integer into roomid, and post() publishes the event on the default EventBus.
 */
package com.mitenia.sesame.composition.common.tcp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CloseClassroomEvent extends CommunicateEvent{
    public String cmd;
    public int roomid;
    public int operate;
    CloseClassroomEvent(String msg, byte[] content) {
        super(msg, content);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(msg);
            cmd = jsonObject.getString("cip");
            roomid = jsonObject.getInt("imei");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }
}

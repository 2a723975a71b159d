/*
 * Server notification whose JSON description is parsed into type and content when it is built,
 * then posted on the default EventBus. A single static slot holds at most one event.
 */
package com.mitenia.sesame.composition.common.tcp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器推送的通知 {type, content}；type 0 的通知被缓存，由主页面在 onStart 时显示
 */
public class CommonNotificationEvent extends CommunicateEvent {

    private static CommonNotificationEvent sCache;

    public int type;
    public String content;

    CommonNotificationEvent(String desc, byte[] bytes) {
        super(desc, bytes);
        // Malformed JSON is only logged, which leaves type 0 and content null; a missing key gives
        // 0 or an empty string.
        try {
            JSONObject json = new JSONObject(desc);
            type = json.optInt("type");
            content = json.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * 缓存一条通知，传 null 清除
     */
    public static void cacheEvent(CommonNotificationEvent event) {
        sCache = event;
    }

    public static CommonNotificationEvent getCache() {
        return sCache;
    }
}

/*
 * Server command notification that keeps the description and raw bytes through CommunicateEvent
 * and publishes itself on the default EventBus.
 */
package com.mitenia.sesame.composition.common.tcp;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务器推送的指令通知(如关闭课堂)，内容在 mDesc
 */
public class CmdNotificationEvent extends CommunicateEvent {

    CmdNotificationEvent(String desc, byte[] bytes) {
        super(desc, bytes);
    }

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }
}

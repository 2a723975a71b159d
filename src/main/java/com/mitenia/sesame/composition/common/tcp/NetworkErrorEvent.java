/*
 * Carries a network error code and text, posts itself on the default EventBus, and maps the code
 * to a user-facing message.
 */
package com.mitenia.sesame.composition.common.tcp;

import com.mitenia.sesame.composition.common.service.PkxTcpService;

import org.greenrobot.eventbus.EventBus;

public class NetworkErrorEvent extends BaseEvent {

    /**
     * TCP_ERROR_TIMEOUT selects the timeout message and every other value selects the generic
     * network message.
     */
    private int			errno;

    private String		info;

    public NetworkErrorEvent(int errno, String info) {
        this.errno	 = errno;
        this.info	 = info;
    }

    @Override
    public void post() {
        // Subscribers on the default bus for NetworkErrorEvent receive this same instance.
        EventBus.getDefault().post(this);
    }

    public String getEmsg() {
        if (errno == PkxTcpService.TCP_ERROR_TIMEOUT) {
            return "数据传输超时，请重试！";
        } else {
            return "网络异常，请检查网络！";
        }
    }
}

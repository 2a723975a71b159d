/*
 * Holds the description string and raw body of a message received over the TCP link, and maps a
 * message's main and sub type codes to the event subclass that carries it. Callers get an event
 * from NewEventOfType and then call post() on it. A null result means the type pair is not
 * recognised.
 */
package com.mitenia.sesame.composition.common.tcp;

import android.util.Log;

/**
 * 推送事件
 */
public abstract class CommunicateEvent extends BaseEvent {
    public String mDesc;
    public String mTag;
    byte[] mContent;

    /**
     * Package-private, so only classes in this package can build events directly.
     */
    CommunicateEvent(String desc, byte[] content) {
        mDesc = desc;
        mContent = content;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * create event of eventBusclass based on msg type and sub type
      */
    public static CommunicateEvent NewEventOfType(short mt, short st, String desc, byte[] content, boolean push) {
        // Stays null when no branch matches, so callers must null-check before calling post().
        CommunicateEvent event = null;
        // The push flag selects between two separate tables, so the same pair can map differently:
        // mt=1, st=1 gives null as a push but a TcpLoginEvent as a reply.
        if (push) {
            Log.e("recv push msg", "mt = " + mt + ",st = " + st);
            switch (mt) {
                case 1:
                    break;
                case 2:
                    break;
                // Push messages are told apart only under mt 99, by st: 2 is kickout, 3 is common
                // notification, 4 is command notification. For example mt=99, st=3 yields a
                // CommonNotificationEvent, while mt=99, st=5 stays null.
                default:
                    // Unknown event
                    if (mt == 99 && st == 2) {
                        // kickout login event
                        event = new KickoutEvent(desc, content);
                    } else if (mt == 99 && st == 3) {
                        // common notification {type, content}
                        event = new CommonNotificationEvent(desc, content);
                    } else if (mt == 99 && st == 4) {
                        // command notification {cmd, ...}
                        event = new CmdNotificationEvent(desc, content);
                    }

                    break;
            }
        } else {
            // For replies, only mt 1 with st 1 or 3 yields a TcpLoginEvent; any other st under mt
            // 1, mt 2 and every other mt return null.
            switch (mt) {
                case 1:
                    switch (st) {
                        case 1:
                        case 3:
                            // tcp login request 
                            // tcp relogin in
                            event = new TcpLoginEvent(desc, content);
                            break;
                        default:
                            // Unknown event
                            break;
                    }
                    break;
                case 2:
                    break;
                default:
                    // Unknown event
                    break;
            }
        }
        return event;
    }

}

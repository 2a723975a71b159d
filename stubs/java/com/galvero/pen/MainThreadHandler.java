// Stand-in for the AF pen SDK's MainThreadHandler (vendor SDK part, not available here): hands
// dots (what 1), pen messages (2) and offline batches (3) to the listeners on the main thread.
package com.galvero.pen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvero.pen.penmsg.IAFPenDotListener;
import com.galvero.pen.penmsg.IAFPenMsgListener;
import com.galvero.pen.penmsg.IAFPenOfflineDataListener;
import com.galvero.pen.penmsg.PenMsg;
import com.galvero.structure.AFDot;

class MainThreadHandler extends Handler {
    private final BTLEAdt adt;

    MainThreadHandler(BTLEAdt adt, Looper looper) {
        super(looper);
        this.adt = adt;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                IAFPenDotListener l = adt.getDotListener();
                if (l != null) l.onReceiveDot((AFDot) msg.obj);
                break;
            }
            case 2: {
                IAFPenMsgListener l = adt.getListener();
                if (l != null) l.onReceiveMessage((PenMsg) msg.obj);
                break;
            }
            case 3: {
                IAFPenOfflineDataListener l = adt.getOffLineDataListener();
                PenMessage m = (PenMessage) msg.obj;
                if (l != null) l.offlineDataDidReceivePenData(m.dots, m.json);
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Keeps one TCP connection to the server alive and carries the app's requests and replies over it.
 * Callers bind, then call login and sendMsg. Each request is posted to a Handler that checks the
 * state (unconnected, connected or logged in), connects or logs in first if needed, and retries a
 * few times before failing. Every sent request is recorded by sequence number in a lock-guarded
 * history. onReceiveMsg matches replies back to that history and hands them to a Callback or posts
 * a CommunicateEvent, while a self-rescheduling timeout message fails stale entries and widens the
 * timeout. A connectivity receiver and a one-minute alarm reconnect the client and send
 * heartbeats.
 */
package com.mitenia.sesame.composition.common.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import com.meituan.android.walle.WalleChannelReader;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.tcp.CommunicateEvent;
import com.mitenia.sesame.composition.common.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.common.util.DeviceUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.tcp.PkxTcpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器通讯的Service
 */
public class PkxTcpService extends Service implements PkxTcpClient.TcpClientListener {
    private static final String TAG = "ParentTcpService";

    /**
     * Broadcast action fired by the repeating alarm set in onCreate and handled by
     * mConnectionReceiver, which reconnects if needed and sends a heartbeat.
     */
    private static final String ACTION_SEND_HEARTBEAT = "com.mitenia.composition.send_heart_beat";

    private static final boolean mIsDebug = false;

    /**
     * Server host and port come from system properties when set, otherwise from the defaults given
     * here; the port string is parsed as an int and narrowed to short for the client.
     */
    private String mIp = System.getProperty("sesame.tcp.host", "comm.server.example");
    private short mPort = (short) Integer.parseInt(System.getProperty("sesame.tcp.port", "5002"));

    private PkxTcpClient mClient;

    /**
     * Error types carried by NetworkErrorEvent and passed to Callback.onFailure; TIMEOUT also
     * covers a connect check that did not finish in 5 s and resends that ran out of attempts.
     */
    public static final int TCP_ERROR_UNCONNECT		= 0;
    public static final int TCP_ERROR_NOTLOGIN		= 1;
    public static final int TCP_ERROR_TIMEOUT		= 2;
    public static final int TCP_ERROR_DISCONNECT	= 3;

    /**
     * Static, so shared by every instance, and pre-incremented before each send. The first
     * sequence number used is therefore 2, which keeps every request id nonzero; onReceiveMsg
     * treats 0 as a server push with no request behind it.
     */
    private static int mSeqNo = 1;
    /**
     * Wall-clock time of the last login request the client reported as sent; MSG_SEND_MSG uses it
     * to start at most one auto-login per 2 s while connected but not logged in.
     */
    private long mLastLoginSendTime;

    /**
     * One pending request as carried through handler messages; withoutLogin lets a resend go out
     * while only connected, and callback gets the reply or the failure.
     */
    class CacheSendMsg {
        int     mt;
        int     st;
        String  desc;
        byte[]  content;
        String  tag;
        Callback callback;
        boolean withoutLogin;

        CacheSendMsg(int t, int s, String d, byte[] c, String tag, Callback callback) {
            mt = t; st = s; content = c; desc = d; this.tag = tag; this.callback = callback;
        }
    }
    /**
     * History entry for a sent request, keyed by sequence number; timestamp is in whole seconds
     * and is what the timeout sweep measures age from.
     */
    class MsgTag {
        int     timestamp;
        String  tag;
        Callback callback;
        MsgTag(int timestamp, String tag, Callback callback) { this.timestamp = timestamp; this.tag = tag; this.callback = callback; }
    }
    
    /**
     * Moves to CONNECT in onConnected, to LOGIN when onReceiveMsg sees a successful login reply,
     * and back to UNCONNECT in onDisconnect; every send decision in the handler depends on it.
     */
    private int mServiceState;
    private final int STATE_UNCONNECT	= 0;
    private final int STATE_CONNECT		= 1;
    private final int STATE_LOGIN		= 2;

    /**
     * What-codes of mHandler. MSG_SEND_MSG carries arg1 = 1 for requests allowed before login and
     * arg2 = 1 for willQueue; MSG_RESEND_CACHE_MSG carries the attempt count in arg1 and the limit
     * in arg2.
     */
    private static final int MSG_SEND_TIMEOUT		= 0;
    private static final int MSG_NOT_CONNECTED		= 1;
    private static final int MSG_CHECK_CONNECTED	= 2;
    private static final int MSG_NOT_LOGGINED		= 3;
    private static final int MSG_SEND_MSG			= 4;
    private static final int MSG_RESEND_CACHE_MSG		= 5;

    /**
     * Reply timeout bounds in ms. mCommuTimeout starts at the minimum on each connection, doubles
     * on a timeout up to the maximum, and shrinks by 1 s per matched reply back toward the
     * minimum.
     */
    private static final int MIN_COMMU_TIMEOUT 		= 1000 * 10;
    private static final int MAX_COMMU_TIMEOUT		= 1000 * 30;
    int mCommuTimeout;

    /**
     * JSON login string sent as the desc of a login request; cleared after a successful login so
     * the next auto-login builds a fresh one from Pref.
     */
    private String mLoginInfo = null;
    /**
     * Set by login and by any send, cleared by logout; autoLogin does nothing while it is false,
     * so a logout is not undone by the reconnect that follows it.
     */
    private boolean mToAutoLogin = false;

    int mContinueHitCount;

    /**
     * Sends right away without checking state, so the caller must already have decided the
     * connection allows it. With willQueue, only the newest request of a given mt and st is
     * answered: the key is mt * 1000 + st (mt 2 and st 5 give 2005). The previous sequence number
     * under that key is dropped from history, so its late reply finds no entry in onReceiveMsg and
     * is discarded.
     */
    void tcpSendMsg(CacheSendMsg cacheMsg, boolean willQueue) {
        try {
            int seq = ++mSeqNo;
            // 先记下再发出：回应可能在 sendMsg 返回之前就已到达
            saveToHistory(seq, cacheMsg.tag, cacheMsg.callback);
            mClient.sendMsg((short)cacheMsg.mt, (short)cacheMsg.st, seq, cacheMsg.desc, cacheMsg.content);
            PrintLog("!! send msg, mt = " + cacheMsg.mt + ", st = " + cacheMsg.st);
            if (willQueue) {
                int key = cacheMsg.mt * 1000 + cacheMsg.st;
                // SparseIntArray returns 0 for an absent key, and real sequence numbers start at
                // 2, so a value above 0 means an earlier request exists.
                int lastId = mSendMsgIdMsgTypeMap.get(key);
                if (lastId > 0) {
                    synchronized (mMapLock) {
                        mSendMsgIdTagMap.remove(lastId);
                    }
                }
                mSendMsgIdMsgTypeMap.put(key, seq);
            }
        } catch (IOException e) {
            // A failed send leaves its history entry in place, so the request ends by timeout or
            // by emptyMsgHistory rather than here.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local binder; clients in the same process get the service instance itself from it and call
     * its public methods directly.
     */
    public class MBinder extends Binder {
        public PkxTcpService getService() {
            return PkxTcpService.this;
        }
    }

    public PkxTcpService() { }

    private void notifyNetworkError(int errorType, String errorMsg) {
        new NetworkErrorEvent(errorType, errorMsg).post();
    }

    /**
     * Sent requests awaiting a reply, by sequence number, with all access going through mMapLock.
     * SparseArray keeps keys sorted and sequence numbers only grow, so index 0 is the oldest
     * outstanding request, which the timeout sweep relies on.
     */
    private SparseArray<MsgTag>	mSendMsgIdTagMap = new SparseArray<MsgTag>();
    /**
     * Maps mt * 1000 + st to the latest sequence number sent with willQueue for that pair; it is
     * never cleared.
     */
    private SparseIntArray		mSendMsgIdMsgTypeMap = new SparseIntArray();
    private Object mMapLock = new Object();

    public void PrintLog(String msg) {
        Log.d("ParentTcpService", msg);
    }

    /**
     * All send decisions run here one message at a time, so a state check and the send it leads to
     * do not interleave with other handler work.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Walks the history from the oldest entry. With mCommuTimeout at 10000 the limit is 9
            // s, and every entry at least 9 s old fails with TCP_ERROR_TIMEOUT. One
            // NetworkErrorEvent is posted for the whole sweep, and the timeout doubles to 20000
            // (capped at 30000). The first younger entry, say 4 s old, stops the walk and
            // schedules the next sweep 4000 ms later.
            if (msg.what == MSG_SEND_TIMEOUT) {
                synchronized (mMapLock) {
                    boolean notified = false;
                    int outTime = mCommuTimeout / 1000 - 1;
                    while (mSendMsgIdTagMap.size() > 0) {
                        MsgTag msgTag = mSendMsgIdTagMap.valueAt(0);
                        int id = mSendMsgIdTagMap.keyAt(0);
                        int passedTime = (int) (System.currentTimeMillis() / 1000 - msgTag.timestamp);
                        if (passedTime >= outTime) {
                            if (!notified) {
                                notifyNetworkError(TCP_ERROR_TIMEOUT, null);
                                mCommuTimeout += mCommuTimeout;
                                if (mCommuTimeout > MAX_COMMU_TIMEOUT)
                                    mCommuTimeout = MAX_COMMU_TIMEOUT;
                                notified = true;
                            }
                            PrintLog("time out msg, id: " + id);
                            if (msgTag.callback != null) {
                                msgTag.callback.onFailure(TCP_ERROR_TIMEOUT, "网络超时");
                            }
                            // Index 0 again after removal, since removeAt shifts the next oldest
                            // entry down.
                            mSendMsgIdTagMap.removeAt(0);
                            continue;
                        } else {
                            if (passedTime > 0) {
                                mHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, passedTime * 1000);
                            } else {
                                // An age of zero or less, as for an entry added within the last
                                // second or after the clock was set back, rechecks after 1 s.
                                DLog.e("why here? time = " + passedTime);
                                mHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, 1000);
                            }
                            break;
                        }
                    }
                    // If the history is empty when the sweep fires, nothing is rescheduled;
                    // saveToHistory starts a new sweep on the next send.
                    return false;
                }
            } else if (msg.what == MSG_NOT_CONNECTED) {
                // Posted by login 1 s after it found no network; onConnected removes it if a
                // connection comes first.
                notifyNetworkError(TCP_ERROR_UNCONNECT, (String) msg.obj);
            } else if (msg.what == MSG_CHECK_CONNECTED) {
                // Fires 5 s after login started a connection, unless autoLogin removed it first by
                // sending a login request.
                notifyNetworkError(TCP_ERROR_TIMEOUT, null);
            } else if (msg.what == MSG_NOT_LOGGINED) {
                notifyNetworkError(TCP_ERROR_NOTLOGIN, null);
            } else if (msg.what == MSG_SEND_MSG) {
                CacheSendMsg cacheMsg = (CacheSendMsg)msg.obj;
                // Logged in: everything goes out. Unconnected: connect, then retry through
                // MSG_RESEND_CACHE_MSG. Connected only: requests marked withoutLogin go out now,
                // while others trigger an auto-login and get one resend after 5 s.
                if (mServiceState == STATE_LOGIN) {
                    tcpSendMsg(cacheMsg, (msg.arg2 == 1));
                } else if (mServiceState == STATE_UNCONNECT) {
                    if (isNetworkAvaible(PkxTcpService.this)) {
                        mClient.connect(mIp, mPort);
                        // With arg1 0 and arg2 4, resend attempts 0 to 4 run at 1.5, 2.5, 3.5, 4.5
                        // and 5.5 s. If the state still does not allow sending at attempt 4, the
                        // request fails.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RESEND_CACHE_MSG, 0, 4, cacheMsg), 1500);
                    } else {
                        if (cacheMsg.callback != null) {
                            // With no network, a callback gets code 0; a request without a
                            // callback is reported as an event instead.
                            cacheMsg.callback.onFailure(0, "无法连接网络");
                        } else {
                            notifyNetworkError(TCP_ERROR_UNCONNECT, "");
                        }
                    }
                } else if (mServiceState == STATE_CONNECT) {
                    if (msg.arg1 == 1) {
                        tcpSendMsg(cacheMsg, (msg.arg2 == 1));
                    } else {
                        if (System.currentTimeMillis() - mLastLoginSendTime > 2000) {
                            autoLogin();
                        }
                        // obtainMessage without args leaves arg1 and arg2 at 0, so this is a
                        // single resend with no further retries.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RESEND_CACHE_MSG, cacheMsg), 5000);
                    }
                }
            } else if (msg.what == MSG_RESEND_CACHE_MSG) {
                // Resends never pass willQueue, so the dedupe by mt and st applies only to
                // requests sent on the first try.
                CacheSendMsg cacheMsg = (CacheSendMsg)msg.obj;
                if (mServiceState == STATE_LOGIN
                        || (mServiceState == STATE_CONNECT && cacheMsg != null && cacheMsg.withoutLogin)) {
                    PrintLog("!! resend msg");
                    tcpSendMsg(cacheMsg, false);
                } else {
                    if (msg.arg1 < msg.arg2) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RESEND_CACHE_MSG, msg.arg1 + 1, msg.arg2, cacheMsg), 1000);
                    } else {
                        if (cacheMsg != null && cacheMsg.callback != null) {
                            cacheMsg.callback.onFailure(TCP_ERROR_TIMEOUT, "");
                        } else {
                            notifyNetworkError(TCP_ERROR_TIMEOUT, "");
                        }
                    }
                }
            }
            return false;
        }
    });

    /**
     * Saves the login string and enables auto-login. Then, on the handler, it sends the login at
     * once if a connection exists. Otherwise it reports no network after 1 s, or connects and arms
     * a 5 s check; in the connect case the login itself goes out from onConnected through
     * autoLogin.
     */
    public void login(String loginInfo) {
        PrintLog("login, current state = " + mServiceState);
        mLoginInfo = loginInfo;
        mToAutoLogin = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mServiceState == STATE_CONNECT || mServiceState == STATE_LOGIN) {
                    sendLoginMsg();
                } else {
                    if (!isNetworkAvaible(PkxTcpService.this)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NOT_CONNECTED, "login"), 1000);
                    } else {
                        mClient.connect(mIp, mPort);
                        // The check is armed only once, so repeated login calls while connecting
                        // do not stack timers.
                        if (!mHandler.hasMessages(MSG_CHECK_CONNECTED))
                            mHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTED, 5 * 1000);
                    }
                }
            }
        });
    }

    /**
     * Without a callback, the reply arrives as a CommunicateEvent tagged with tag.
     */
    public void sendMsg(int mt, int st, String desc, byte[] content, String tag) {
        sendMsg(mt, st, desc, content, tag, null);
    }

    public void sendMsg(int mt, int st, String desc, byte[] content, String tag, Callback callback) {
        sendMsg(mt, st, desc, content, tag, callback, false);
    }

    /**
     * Callable from any thread, since it only builds the request and hands it to mHandler. It also
     * turns auto-login on, so a send while connected but logged out starts a login.
     */
    public void sendMsg(int mt, int st, String desc, byte[] content, String tag, Callback callback, boolean willQueue) {
        mToAutoLogin = true;
        CacheSendMsg cacheMsg = new CacheSendMsg(mt, st, desc, content, tag, callback);
        Message msg = mHandler.obtainMessage(MSG_SEND_MSG, 0, willQueue?1:0, cacheMsg);
        msg.sendToTarget();
    }

    public void sendMsgWithoutLogin(int mt, int st, String desc, byte[] content, String tag) {
        sendMsgWithoutLogin(mt, st, desc, content, tag, null);
    }

    /**
     * Marks the request withoutLogin (arg1 = 1), so it goes out as soon as a connection exists,
     * before any login reply.
     */
    public void sendMsgWithoutLogin(int mt, int st, String desc, byte[] content, String tag, Callback callback) {
        mToAutoLogin = true;
        CacheSendMsg cacheMsg = new CacheSendMsg(mt, st, desc, content, tag, callback);
        cacheMsg.withoutLogin = true;
        Message msg = mHandler.obtainMessage(MSG_SEND_MSG, 1, 0, cacheMsg);
        msg.sendToTarget();
    }

    public void shutdown() {
        mClient.shutdown();
    }
    
    /**
     * On the handler, forgets the login and disables auto-login; when unconnected, nothing else
     * happens. When logged in, it first sends mt 1, st 0x23 without a history entry, so any reply
     * to it is dropped in onReceiveMsg. In both connected states, all pending requests then fail
     * with TCP_ERROR_DISCONNECT, and the connection is dropped and reopened, ending up connected
     * but not logged in.
     */
    public void logout() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLoginInfo = null;
                mToAutoLogin = false;
                if (mServiceState == STATE_CONNECT) {//已连接但未登录，直接重新连接
                } else if (mServiceState == STATE_LOGIN) {
                    try {
                        mClient.sendMsg((short)1, (short)0x23, ++mSeqNo, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                emptyMsgHistory();

                mClient.disconnect();
                mClient.connect(mIp, mPort);
            }
        });
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Connectivity changes connect or disconnect the client. The heartbeat alarm reconnects when
     * unconnected and a network exists, then sends a heartbeat.
     */
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog("onReceive, " + intent.getAction());
            appendLog(intent.getAction());
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvaible(context)) {
                    mContinueHitCount = 0;
                    mClient.connect(mIp, mPort);
                } else {
                    mClient.disconnect();
                }
            } else if(intent.getAction().equals(ACTION_SEND_HEARTBEAT)){
                if(mClient == null) return;
                if(mServiceState == STATE_UNCONNECT && isNetworkAvaible(context)){
                    mClient.connect(mIp, mPort);
                }
                if(mClient != null)
                    mClient.sendHeartBeat();
            }
        }
    };

    /**
     * Each bind prepares the client with this service as its listener and starts a connection. If
     * the state is still unconnected, it sleeps 250 ms on the calling thread before returning the
     * binder.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        PrintLog("### service bind ###");
        if (mClient != null) {
            mClient.prepare(this);
            mClient.connect(mIp, mPort);
            try {
                if (mServiceState == STATE_UNCONNECT)
                    Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return new MBinder();
    }

    /**
     * Creates the client and registers for connectivity changes and the heartbeat action; the
     * client is not prepared until onBind. The repeating RTC alarm broadcasts the heartbeat action
     * every 60 s, starting 60 s from now, and RTC does not wake a sleeping device.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PrintLog("service on create");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll turns off every StrictMode thread check for the calling thread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        mClient = new PkxTcpClient();
        mClient.setDebug(mIsDebug);
        mServiceState = STATE_UNCONNECT;
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_SEND_HEARTBEAT);
        registerReceiver(mConnectionReceiver, filter);

        Intent intent = new Intent(ACTION_SEND_HEARTBEAT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC,System.currentTimeMillis() + 60_000,
                60_000,pendingIntent);
    }

    @Override
    public void onDestroy() {
        PrintLog("service onDestroy");
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // PendingIntent identity is the intent's action plus the request code, not the flag, so
        // this matches the one set in onCreate and cancels the alarm.
        alarmManager.cancel(PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SEND_HEARTBEAT), PendingIntent.FLAG_UPDATE_CURRENT));
        if (mConnectionReceiver != null)
            unregisterReceiver(mConnectionReceiver);
        if (mClient != null)
            mClient.shutdown();
        super.onDestroy();
    }

    /**
     * Requests left from an earlier connection can no longer be answered, so they fail before the
     * state changes. The timeout is then reset, and a login is sent if auto-login is on.
     */
    @Override
    public void onConnected() {
        PrintLog("onConnected = " + mServiceState);
        emptyMsgHistory();
        mServiceState = STATE_CONNECT;
        mHandler.removeMessages(MSG_NOT_CONNECTED);
        mCommuTimeout = MIN_COMMU_TIMEOUT;
        autoLogin();
    }

    /**
     * Uses the stored login string or, when none is set and Pref enables auto-login, builds one
     * with getLoginInfo. With a string in hand, it cancels the pending connect check and sends the
     * login.
     */
    private void autoLogin() {
        if (mToAutoLogin) {
            if (mLoginInfo == null && Pref.getAutoLogin()) {
                mLoginInfo = getLoginInfo();
            }
            if (mLoginInfo != null) {
                mHandler.removeMessages(MSG_CHECK_CONNECTED);
                sendLoginMsg();
            }
        }
    }

    /**
     * Reports only the first disconnect after a connection, so repeated callbacks while down post
     * one event.
     */
    @Override
    public void onDisconnect() {
        if (mServiceState != STATE_UNCONNECT) {
            mServiceState = STATE_UNCONNECT;
            notifyNetworkError(TCP_ERROR_DISCONNECT, null);
        }
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    private boolean isNetworkAvaible(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectMgr.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A nonzero seqNo must match a history entry; replies whose entry timed out, was replaced by a
     * newer willQueue send or was cleared are dropped.
     */
    @Override
    public void onReceiveMsg(short mt, short st, int seqNo, String desc, byte[] content) {
        MsgTag msgTag = null;
        if (seqNo != 0) {
            PrintLog("remove a  time out msg: id: " + seqNo + " mt: " + mt +" st: " + st);
            msgTag = removeFromHistory(seqNo);
            if (msgTag == null) {
                PrintLog("seqno has been removed!");
                return ;
            }
        }
        // Replies with mt 1 and st 1, 2 or 3 can mark the session logged in: eid 0 for st 1 and 2,
        // and eid 3 or 4 for st 3, the subtype sendLoginMsg uses. A desc that is not JSON or lacks
        // eid leaves the state as it is.
        if (mt == 1 && st == 1) {
            try {
                JSONObject json = new JSONObject(desc);
                int eid = json.getInt("eid");
                if (eid == 0) {
                    mServiceState = STATE_LOGIN;
                    mLoginInfo = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mt == 1 && st == 3) {
            try {
                JSONObject json = new JSONObject(desc);
                int eid = json.getInt("eid");
                if (eid == 3 || eid == 4) {
                    mServiceState = STATE_LOGIN;
                    mLoginInfo = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mt == 1 && st == 2) {
            try {
                JSONObject json = new JSONObject(desc);
                int eid = json.getInt("eid");
                if (eid == 0) {
                    mServiceState = STATE_LOGIN;
                    mLoginInfo = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A request with a callback gets only desc. Otherwise an event is built, flagged as a push
        // when seqNo is 0 and tagged with the request's tag; if NewEventOfType returns null,
        // nothing is posted.
        if (msgTag != null && msgTag.callback != null) {
            msgTag.callback.onResponse(desc);
        } else {
            CommunicateEvent event = CommunicateEvent.NewEventOfType(mt, st, desc, content, seqNo == 0);
            if (event != null) {
                if ( msgTag != null) {
                    event.setTag(msgTag.tag);
                }
                event.post();
            }
        }
    }

    /**
     * A sweep is scheduled only when the history goes from empty to non-empty, because the sweep
     * reschedules itself while entries remain. append stays cheap because sequence numbers only
     * grow.
     */
    private void saveToHistory(int id, String tag, Callback callback) {
        synchronized (mMapLock) {
            int sec = (int) (System.currentTimeMillis()/1000);
            if (mSendMsgIdTagMap.size() == 0) {
                mHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, mCommuTimeout);
                PrintLog("send a  time out msg: timeout: " + mCommuTimeout);
            }
            mSendMsgIdTagMap.append(id, new MsgTag(sec, tag, callback));
        }
    }

    /**
     * Each matched reply shortens mCommuTimeout by 1 s down to the minimum, so 20000 becomes
     * 19000. Returns null when id is not outstanding.
     */
    private MsgTag removeFromHistory(int id) {
        synchronized (mMapLock) {
            MsgTag msgTag = null;
            PrintLog("remove id = " + id);
            int keyIndex = mSendMsgIdTagMap.indexOfKey(id);
            if(keyIndex >= 0){
                if (mCommuTimeout > MIN_COMMU_TIMEOUT) {
                    mCommuTimeout -= 1000;
                }
                PrintLog("remove a  time out msg: timeout: " + mCommuTimeout);
                msgTag = mSendMsgIdTagMap.valueAt(keyIndex);
                mSendMsgIdTagMap.removeAt(keyIndex);
            }
            return msgTag;
        }
    }

    /**
     * Swaps the history out under the lock and fails each callback with TCP_ERROR_DISCONNECT after
     * releasing it, so callbacks do not run inside the lock. A pending sweep later finds the
     * history empty and stops.
     */
    private void emptyMsgHistory() {
        SparseArray<MsgTag> pending;
        synchronized (mMapLock) {
            pending = mSendMsgIdTagMap.clone();
            mSendMsgIdTagMap.clear();
        }
        for (int i = 0; i < pending.size(); i++) {
            Callback callback = pending.valueAt(i).callback;
            if (callback != null) {
                callback.onFailure(TCP_ERROR_DISCONNECT, "网络断开");
            }
        }
    }

    /**
     * Sends mt 1, st 3 with mLoginInfo as desc, recorded in history with no tag or callback, so
     * the reply passes through onReceiveMsg to an event. If the client returns false or throws,
     * the entry is removed again, which also lowers mCommuTimeout by 1 s when it is above the
     * minimum.
     */
    private void sendLoginMsg() {
        if (mServiceState == STATE_CONNECT || mServiceState == STATE_LOGIN) {
            int seq = ++mSeqNo;
            // 先记下再发出：登录回应可能在 sendMsg 返回之前就已到达
            saveToHistory(seq, null, null);
            try {
                boolean isSuccess = mClient.sendMsg((short) 1, (short) 3, seq, mLoginInfo, null);
                PrintLog(" sendLoginMsg(), id: " + seq);
                if (isSuccess) {
                    mLastLoginSendTime = System.currentTimeMillis();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            removeFromHistory(seq);
        }
    }

    /**
     * Builds the login JSON for the mode in Pref: weixin sends the union id with an empty epwd and
     * a partner field, normal sends the user name, and any other mode sends the guest id. epwd is
     * the MD5 of the password or guest id followed by ts, the current time in seconds, which is
     * also sent as token. A JSONException stops adding fields and returns what was built so far.
     */
    String getLoginInfo() {
        JSONObject json = new JSONObject();
        try {
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            if ("weixin".equals(Pref.getLoginMode())) {
                json.put("name", Pref.getWeiXinUnionid());
                json.put("epwd", "");
                json.put("partner", "weixin");
            } else if ("normal".equals(Pref.getLoginMode())) {
                json.put("name", Pref.getUserName());
                json.put("epwd", Util.getMd5(Pref.getPwd() + ts));
            } else {
                json.put("name", DeviceUtil.getGuestId());
                json.put("epwd", Util.getMd5(DeviceUtil.getGuestId() + ts));
            }
            json.put("apptype", "phone");
            json.put("token", ts);
            json.put("device", android.os.Build.MODEL);
            json.put("os", "android_"+ android.os.Build.VERSION.RELEASE);
            json.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            json.put("cver", Util.getVersion());
            json.put("channel", WalleChannelReader.getChannel(App.getAppContext()));
            if (App.getTest() > 0) {
                json.put("test", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public boolean isLogin() {
        return (mServiceState == STATE_LOGIN);
    }

    void appendLog(String log) {
    }

    /**
     * onResponse receives the reply desc. On failure, rcode is TCP_ERROR_TIMEOUT,
     * TCP_ERROR_DISCONNECT, or 0 for no network. Calls come from the handler or from the client's
     * listener callbacks.
     */
    public interface Callback {
        void onResponse(String ret);
        void onFailure(int rcode, String errMsg);
    }
}

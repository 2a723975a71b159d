/*
 * Keeps one long-lived TCP connection through PkxTcpClient and moves it through unconnected,
 * connected and logged-in states as the client reports connects, disconnects and login replies.
 * Each public send and login request is queued onto a single Handler, which either sends right
 * away or first connects or logs in and retries once after five seconds. Every sent message is
 * recorded by sequence number in a pending map guarded by mMapLock. A reply removes its entry and
 * goes either to the caller's Callback or to a posted CommunicateEvent. A self-rearming timeout
 * message fails stale entries and widens the timeout, while each matched reply narrows it again. A
 * 60-second repeating alarm and connectivity broadcasts drive heartbeats and reconnects.
 */
package com.mitenia.sesame.composition.service;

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
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.meituan.android.walle.WalleChannelReader;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.tcp.CommunicateEvent;
import com.mitenia.sesame.composition.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.util.DeviceUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.Util;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.tcp.PkxTcpClient;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连接服务
 */

public class PkxTcpService extends Service implements PkxTcpClient.TcpClientListener {

    /**
     * Error codes handed to Callback.onFailure and to the posted NetworkErrorEvent.
     */
    public static final int TCP_ERROR_UNCONNECT = 0;
    public static final int TCP_ERROR_NOTLOGIN = 1;
    public static final int TCP_ERROR_TIMEOUT = 2;
    public static final int TCP_ERROR_DISCONNECT = 3;

    /**
     * Message kinds handled by mHandler; MSG_SEND_MSG carries a CacheSendMsg with arg1 set to 1
     * for sends that skip login and arg2 set to 1 when the send should track its message type.
     */
    private static final int MSG_SEND_TIMEOUT = 0;
    private static final int MSG_NOT_CONNECTED = 1;
    private static final int MSG_CHECK_CONNECTED = 2;
    private static final int MSG_NOT_LOGGINED = 3;
    private static final int MSG_SEND_MSG = 4;
    private static final int MSG_RESEND_CACHE_MSG = 5;

    private static final String ACTION_SEND_HEARTBEAT = "com.mitenia.composition.send_heart_beat";

    public class MBinder extends Binder {
        public PkxTcpService getService() {
            return PkxTcpService.this;
        }
    }

    /**
     * Per-message result handler: onResponse gets the reply's JSON description, while onFailure
     * gets one of the TCP_ERROR_* codes.
     */
    public interface Callback {
        void onResponse(String response);
        void onFailure(int errcode, String errmsg);
    }

    // status
    private int mServiceState;
    private final int STATE_UNCONNECT = 0;
    private final int STATE_CONNECT = 1;
    private final int STATE_LOGIN = 2;

    private PkxTcpClient mClient;

    private String mIp = "tcp-server.example";
    private short mPort = 5002;

    /**
     * Millisecond time of the last successful login send, used to throttle automatic re-login to
     * at most once per 2 seconds in the MSG_SEND_MSG path.
     */
    private long mLastLoginSendTime;

    /**
     * Login JSON sent to the server; cleared by logout, otherwise rebuilt from stored preferences
     * in autoLogin when empty.
     */
    private String mLoginInfo = null;
    /**
     * Set by login and every send request, cleared by logout; autoLogin does nothing while it is
     * false.
     */
    private boolean mToAutoLogin = false;
    private static final String TAG = "ParentTcpService";
    /**
     * Bounds in milliseconds for the adaptive reply timeout mCommuTimeout.
     */
    private static final int MIN_COMMU_TIMEOUT = 10000;
    private static final int MAX_COMMU_TIMEOUT = 30000;

    /**
     * Pending-reply record: the send time in whole seconds, the caller's tag and the optional
     * callback.
     */
    class MsgTag {
        int timestamp;
        String tag;
        Callback callback;
        MsgTag(int time, String tg, Callback call) {
            timestamp = time;
            tag = tg;
            callback = call;
        }
    }

    /**
     * A queued send request; withoutLogin lets it go out while connected but not yet logged in.
     */
    class CacheSendMsg {
        int mt;
        int st;
        String desc;
        byte [] content;
        String tag;
        Callback callback;
        boolean withoutLogin;
        CacheSendMsg(int Mt, int St, String Desc, byte [] Content, String Tag, Callback cb) {
            mt = Mt;
            st = St;
            desc = Desc;
            content = Content;
            tag = Tag;
            callback = cb;
        }
    }

    /**
     * Pending replies keyed by sequence number, guarded by mMapLock. Because sequence numbers only
     * grow, index 0 is always the oldest entry.
     */
    private SparseArray<MsgTag> mSendMsgIdTagMap = new SparseArray<>();

    /**
     * Maps a message type key (mt * 1000 + st) to the sequence number of its most recent tracked
     * send.
     */
    private SparseIntArray mSendMsgIdMsgTypeMap = new SparseIntArray();
    private Object mMapLock = new Object();
    /**
     * Shared sequence counter, pre-incremented before each send, so the first id sent is 2 and id
     * 0, which onReceiveMsg treats as not being a reply, is never used while the count stays
     * positive.
     */
    private static int mSeqNo = 1;

    private static final boolean mIsDebug = true;

    /**
     * Created on the thread that builds the service, so queued sends, retries and timeout checks
     * all run one at a time on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Times out every pending entry older than the timeout in seconds minus one, oldest
            // first. With mCommuTimeout at 10000, that is entries aged 9 s or more. The first
            // expiry in a pass doubles the timeout, 10000 then 20000, capped at 30000. It then
            // stops at the first entry that is still fresh.
            if (msg.what == MSG_SEND_TIMEOUT) {
                synchronized (mMapLock) {
                    int timeOutTime = mCommuTimeout / 1000 - 1;
                    boolean isNotified = false;

                    while (mSendMsgIdTagMap.size() > 0) {
                        MsgTag whatever = mSendMsgIdTagMap.valueAt(0);
                        int msgId = mSendMsgIdTagMap.keyAt(0);

                        int t = (int)((System.currentTimeMillis() / 1000) - whatever.timestamp);
                        if (t >= timeOutTime) {
                            // Only one network error is posted and one widening applies per pass,
                            // however many entries expire.
                            if (!isNotified) {
                                notifyNetworkError(TCP_ERROR_TIMEOUT, null);
                                mCommuTimeout += mCommuTimeout;
                                if(mCommuTimeout>MAX_COMMU_TIMEOUT){
                                    mCommuTimeout =MAX_COMMU_TIMEOUT;
                                }

                                isNotified = true;
                            }

                            PrintLog("time out msg, id: " + msgId);
                            if (whatever.callback != null)
                                whatever.callback.onFailure(TCP_ERROR_TIMEOUT, "");
                            mSendMsgIdTagMap.removeAt(0);
                        } else {

                            // The check is re-armed after a delay equal to the fresh entry's age
                            // in seconds (age 4 s gives a check in 4 s), or after 1 s when the age
                            // is zero or negative.
                            if (t > 0) {
                                mHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, t * 1000);
                            } else {

                                DLog.e("why here? time = "+t);
                                mHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, 1000);
                            }
                            break;
                        }
                    }

                    // This branch returns here, so the generic message handling below never runs
                    // for a timeout message.
                    return false;
                }
            }
            if (msg.what == MSG_NOT_CONNECTED) {
                final String info = (String)msg.obj;
                notifyNetworkError(TCP_ERROR_UNCONNECT, info);
            } else if(msg.what == MSG_CHECK_CONNECTED) {
                notifyNetworkError(TCP_ERROR_TIMEOUT, null);
            } else if(msg.what == MSG_NOT_LOGGINED) {
                notifyNetworkError(TCP_ERROR_NOTLOGIN, null);
            } else if (msg.what == MSG_SEND_MSG) {
                final CacheSendMsg cacheSendMsg = (CacheSendMsg)msg.obj;
                // When logged in, the message is sent now. When unconnected, the service connects
                // and retries once in 5 s, or fails with no network. When connected but not logged
                // in, it sends at once only if the message skips login.
                if (mServiceState == STATE_LOGIN) {
                    tcpSendMsg(cacheSendMsg, msg.arg2 == 1);
                } else if(mServiceState == STATE_UNCONNECT) {
                    if (isNetworkAvaible(PkxTcpService.this)) {
                        mClient.connect(mIp, mPort);
                        mHandler.sendMessageDelayed(
                                mHandler.obtainMessage(MSG_RESEND_CACHE_MSG, cacheSendMsg),
                                5000
                        );
                    } else {
                        if (cacheSendMsg.callback != null)
                            cacheSendMsg.callback.onFailure(TCP_ERROR_UNCONNECT, "无法连接网络");
                        else
                            notifyNetworkError(TCP_ERROR_UNCONNECT, "");
                    }
                } else if(mServiceState == STATE_CONNECT) {
                    if (msg.arg1 != 1) {
                        // The service triggers a login unless one went out within the last 2 s,
                        // then retries the message in 5 s, by which time the login reply may have
                        // set the logged-in state.
                        if (System.currentTimeMillis() - mLastLoginSendTime > 2000)
                            autoLogin();
                        mHandler.sendMessageDelayed(
                                mHandler.obtainMessage(MSG_RESEND_CACHE_MSG, cacheSendMsg),
                                5000
                        );
                    } else {
                        tcpSendMsg(cacheSendMsg, msg.arg2 == 1);
                    }
                }
            } else if(msg.what == MSG_RESEND_CACHE_MSG) {
                final CacheSendMsg cacheSendMsg = (CacheSendMsg) msg.obj;
                if (mServiceState == STATE_LOGIN
                        || (mServiceState == STATE_CONNECT && cacheSendMsg != null && cacheSendMsg.withoutLogin)) {
                    PrintLog("!! resend msg");
                    tcpSendMsg(cacheSendMsg, false);
                } else {
                    if (cacheSendMsg != null && cacheSendMsg.callback != null)
                        cacheSendMsg.callback.onFailure(TCP_ERROR_TIMEOUT, "");
                    notifyNetworkError(TCP_ERROR_TIMEOUT, "");
                }
            }
            return false;
        }
    });

    /**
     * Sends with a fresh sequence number and always records it in the pending map. When
     * isNeedTimer is set, an older pending entry of the same type key is first removed without its
     * callback being called, so only the newest request of that type awaits a reply. For example,
     * mt 2 and st 15 give the key 2015.
     */
    void tcpSendMsg(CacheSendMsg sendMsg, boolean isNeedTimer){
        try {
            mClient.sendMsg((short) sendMsg.mt,(short) sendMsg.st, ++mSeqNo, sendMsg.desc, sendMsg.content);
            PrintLog("!! send msg, mt = " + sendMsg.mt + ", st = " + sendMsg.st);
            if (isNeedTimer) {
                int msgId = sendMsg.mt * 1000 + sendMsg.st;
                // SparseIntArray.get returns 0 for a missing key, so a value above 0 means an
                // earlier tracked send of this type exists.
                int msgIdlast = mSendMsgIdMsgTypeMap.get(msgId);
                if(msgIdlast >0){ //同类型的消息已在等待响应时，把旧的删掉
                    synchronized (mMapLock) {
                        mSendMsgIdTagMap.remove(msgIdlast);
                    }
                }

                mSendMsgIdMsgTypeMap.put(msgId,mSeqNo);
            }
            saveToHistory(mSeqNo, sendMsg.tag, sendMsg.callback);
        } catch (IOException e) {
            e.printStackTrace();
            if (sendMsg.callback != null)
                sendMsg.callback.onFailure(TCP_ERROR_DISCONNECT, "");
        } catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    private void notifyNetworkError(int errcode, String errmsg){
        NetworkErrorEvent e = new NetworkErrorEvent(errcode, errmsg);
        e.post();
    }

    public void PrintLog(String msg) {
        if (mIsDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Current reply timeout in milliseconds, reset to MIN_COMMU_TIMEOUT on each connect, doubled
     * on expiry and lowered by 1000 on each matched reply.
     */
    int mCommuTimeout;
    int mContinueHitCount;

    /*
     * public interfaces
     */

    /**
     * 登录
     * @param loginFile 用户登录信息
     */
    public void login(final String loginFile) {
        // The login JSON is stored and auto-login enabled at once, while the connect or send step
        // runs on the handler thread. If not yet connected, the login is sent later from
        // onConnected through autoLogin.
        PrintLog("login, current state = " + mServiceState);
        mLoginInfo = loginFile;
        mToAutoLogin = true;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mServiceState != STATE_CONNECT && mServiceState != STATE_LOGIN) {
                    // With no network, a not-connected error is posted after 1 s; onConnected
                    // cancels it if a connection arrives first.
                    if (!isNetworkAvaible(PkxTcpService.this))
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NOT_CONNECTED, "login"), 1000);
                    else {
                        mClient.connect(mIp, mPort);
                        // If no connection follows within 5 s, a timeout error is posted;
                        // autoLogin cancels this check once it sends the login.
                        if(!mHandler.hasMessages(MSG_CHECK_CONNECTED))
                            mHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTED, 5000);
                    }
                } else {
                    sendLoginMsg();
                }
            }
        });
    }

    /**
     * 发送信息
     * @param mt 主类型
     * @param st 子类型
     * @param desc 信息体(JSON格式)
     * @param content 二进制数据块
     * @param tag 信息标签，用于回调识别
     */
    public void sendMsg(int mt, int st, final String desc, final byte [] content, String tag) {
        sendMsg(mt, st, desc, content, tag, null);
    }

    public void sendMsg(int mt, int st, final String desc, final byte [] content, String tag, final  Callback callback) {
        sendMsg(mt, st, desc, content, tag, callback, false);
    }

    public void sendMsg(int mt, int st, final String desc, final byte [] content, String tag, final Callback callback, boolean isNeedTimer ) {

        // Enables auto-login so a connect triggered by this send also logs in; arg1 0 marks the
        // message as needing login.
        mToAutoLogin = true;
        CacheSendMsg msg = new CacheSendMsg(mt, st, desc, content, tag, callback);
        mHandler.obtainMessage(MSG_SEND_MSG, 0, isNeedTimer ? 1 : 0, msg).sendToTarget();

    }

    /**
     * 未登录时发送信息
     * @param mt 主类型
     * @param st 子类型
     * @param desc 信息体(JSON格式)
     * @param content 二进制数据块
     * @param tag 信息标签，用于回调识别
     */
    public void sendMsgWithoutLogin(int mt, int st, String desc, byte [] content, String tag) {
        sendMsgWithoutLogin(mt, st, desc, content, tag, null);
    }

    public void sendMsgWithoutLogin(int mt, int st, String desc, byte [] content, String tag, Callback callback) {
        mToAutoLogin = true;
        CacheSendMsg msg = new CacheSendMsg(mt, st, desc, content, tag, callback);
        msg.withoutLogin = true;
        // arg1 1 lets the message go out while only connected; arg2 0 means no type tracking.
        mHandler.obtainMessage(MSG_SEND_MSG, 1, 0, msg).sendToTarget();
    }

    /**
     * 关闭通道
     */
    public void shutdown() {
        mClient.shutdown();
    }

    /**
     * 退出登录
     */
    public void logout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoginInfo = null;
                mToAutoLogin = false;
                // When logged in, sends the logout message (mt 1, st 35) before dropping the
                // connection. When only connected, it just reconnects. When unconnected, it
                // returns without touching history or the connection.
                switch (mServiceState) {
                    case STATE_CONNECT:
                        break;

                    case STATE_LOGIN:
                        try {
                            mClient.sendMsg((short) 1, (short) 35, ++mSeqNo, null, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;

                    default: // 未连接时不发送logout消息
                        return;
                }
                // Fails all pending callbacks with a disconnect, then reconnects so later requests
                // start from a fresh connection without a login.
                emptyMsgHistory();
                mClient.disconnect();
                mClient.connect(mIp, mPort);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PrintLog("service on create");

        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The client is only prepared with this service as its listener in onBind, so connection
        // callbacks depend on the service being bound.
        mClient = new PkxTcpClient();
        mClient.setDebug(mIsDebug);
        mServiceState = STATE_UNCONNECT;

        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_SEND_HEARTBEAT);
        registerReceiver(mConnectionReceiver, filter);
        // Heartbeat alarm: first fires 60 s from now, then every 60 s, waking the device. The same
        // action and request code 0 let onDestroy find and cancel it.
        Intent intent = new Intent(ACTION_SEND_HEARTBEAT);
        PendingIntent pendingIntent= PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+60000, 60 * 1000, pendingIntent);
    }

    @Override
    public void onDestroy() {
        PrintLog("service onDestroy");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SEND_HEARTBEAT), PendingIntent.FLAG_UPDATE_CURRENT));
        if (mConnectionReceiver != null) {
            unregisterReceiver(mConnectionReceiver);
        }
        if (mClient != null)
            mClient.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog("onReceive, " + intent.getAction());
            appendLog(intent.getAction());

            // When the network returns, the client reconnects; when the network is lost, it
            // disconnects, which leads to onDisconnect and a disconnect error.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvaible(context)) {
                    mContinueHitCount = 0;
                    mClient.connect(mIp, mPort);
                } else {
                    mClient.disconnect();
                }

            } else if(intent.getAction().equals(ACTION_SEND_HEARTBEAT)) {
                if (mClient == null)
                    return;
                if (mServiceState == STATE_UNCONNECT && isNetworkAvaible(context)) {
                    mClient.connect(mIp, mPort);
                }
                if (mClient != null)
                    mClient.sendHeartBeat();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        PrintLog("### service bind ###");
        // Connects on bind and, if still unconnected, blocks the binding thread for 250 ms to give
        // the connect time before the binder is returned.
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

    /*
     * implements PkxTcpClient.TcpClientListener
     */

    @Override
    public void onConnected() {
        PrintLog("onConnected = " + mServiceState);
        // Pending entries from an earlier connection can no longer get replies, so their callbacks
        // fail before the state moves to connected.
        emptyMsgHistory();
        mServiceState = STATE_CONNECT;
        mHandler.removeMessages(MSG_NOT_CONNECTED);

        // The reply timeout restarts at its minimum for each new connection.
        mCommuTimeout = MIN_COMMU_TIMEOUT;
        autoLogin();
    }

    private void autoLogin() {
        if (mToAutoLogin) {
            // When login() was never called, this falls back to credentials saved in preferences,
            // only if auto-login is enabled there.
            if (mLoginInfo == null && Pref.getAutoLogin())
                mLoginInfo = getLoginInfo();

            if (mLoginInfo != null) {
                mHandler.removeMessages(MSG_CHECK_CONNECTED);
                sendLoginMsg();
            }
        }
    }

    @Override
    public void onDisconnect() {
        // Posts the disconnect error only on a real state change, so repeated disconnect reports
        // produce one event.
        if (mServiceState != STATE_UNCONNECT) {
            mServiceState = STATE_UNCONNECT;
            notifyNetworkError(TCP_ERROR_DISCONNECT, null);
        }
    }



    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvaible(Context context) {
        ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected())
            return true;
        return false;
    }

    /**
     * Appends a timestamped line with the broadcast action to a log file; write errors are only
     * printed.
     */
    void appendLog(String act) {
        Date now = new Date();

        FileWriter fw;
        try {
            fw = new FileWriter("/sdcard/.mitenia/heartBeatLog.txt", true);

            fw.write(now+", "+act+"\n");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveMsg(short mt, short st, int id, final String desc, final byte[] data) {
        MsgTag whatever = null;
        // A non-zero id is a reply and must still be pending. Replies whose entry already timed
        // out, was replaced by a newer send of the same type or was cleared are dropped here.
        if (id != 0) {
            PrintLog("remove a  time out msg: id: " + id +" mt: " + mt +" st: " + st);
            whatever = removeFromHistory(id);
            if (whatever == null) {
                PrintLog("seqno has been removed!");
                return;
            }
        }

        // Login replies set the logged-in state before any callback runs, so isLogin is already
        // true inside it. Subtypes 1 and 2 accept eid 0, while subtype 3 accepts eid 3 or 4.
        if (mt == 1 && st == 1) {
            try {
                JSONObject obj = new JSONObject(desc);
                final int eid = obj.getInt("eid");
                if (eid == 0) {
                    mServiceState = STATE_LOGIN;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mt == 1 && st == 3) {
            try {
                JSONObject obj = new JSONObject(desc);
                final int eid = obj.getInt("eid");
                if (eid == 3 || eid == 4) {
                    mServiceState = STATE_LOGIN;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mt == 1 && st == 2) {
            try {
                JSONObject obj = new JSONObject(desc);
                final int eid = obj.getInt("eid");
                if (eid == 0) {
                    mServiceState = STATE_LOGIN;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A reply with a callback goes only to that callback. Anything else becomes a
        // CommunicateEvent tagged with the send's tag, with the last argument marking messages
        // that carried id 0.
        if (whatever != null
                && whatever.callback != null) {
            whatever.callback.onResponse(desc);
        } else {
            CommunicateEvent event = CommunicateEvent.NewEventOfType(mt, st, desc, data,id == 0);
            if (event != null) {
                if (whatever != null) {
                    event.setTag(whatever.tag);
                }
                event.post();
            }
        }
    }

    /**
     * The timeout check is armed only when the map is empty, because an armed check re-arms itself
     * while entries remain. Timestamps are whole seconds.
     */
    private void saveToHistory(int msgId, String tag, Callback call) {
        synchronized (mMapLock) {
            int cur = (int) (System.currentTimeMillis() / 1000);

            if (mSendMsgIdTagMap.size() == 0) {
                mHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, mCommuTimeout);
                PrintLog("send a  time out msg: timeout: " + mCommuTimeout);

            }

            mSendMsgIdTagMap.append(msgId, new MsgTag(cur, tag, call));
        }
    }

    private MsgTag removeFromHistory(int mid) {
        synchronized (mMapLock) {
            PrintLog("remove id = " + mid);
            int loc = mSendMsgIdTagMap.indexOfKey(mid);
            if (loc >= 0) {

                // Each matched reply lowers the timeout by 1 s, for example 30000 to 29000, and
                // stops once it reaches 10000.
                if(mCommuTimeout>MIN_COMMU_TIMEOUT){//每收到一次响应超时时间减少1秒，不低于最小值
                    mCommuTimeout -= 1000;
                }

                PrintLog("remove a  time out msg: timeout: " + mCommuTimeout);
                MsgTag whatever = mSendMsgIdTagMap.valueAt(loc);
                mSendMsgIdTagMap.removeAt(loc);
                return whatever;
            }
        }
        return null;
    }

    private void emptyMsgHistory() {
        // The map is copied and cleared under the lock, and callbacks run outside it, so a
        // callback can call back into the service without waiting on mMapLock.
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

    private void sendLoginMsg() {
        // Does nothing unless connected. The device check picks login subtype 1 or 3, which
        // onReceiveMsg matches when it reads the reply.
        if (mServiceState == STATE_CONNECT || mServiceState == STATE_LOGIN) {
            try {
                boolean b;
                if(DeviceUtil.isYuanQuDevice()) {
                    b = mClient.sendMsg((short) 1, (short) 1, ++mSeqNo, mLoginInfo, null);
                }else{
                    b = mClient.sendMsg((short) 1, (short) 3, ++mSeqNo, mLoginInfo, null);
                }
                PrintLog(" sendLoginMsg(), id: " + mSeqNo);
                // Only a send that the client reports as done updates the throttle time and
                // records a pending entry with no callback, so a missing login reply still
                // triggers the timeout error.
                if(b) {
                    mLastLoginSendTime = System.currentTimeMillis();
                    saveToHistory(mSeqNo, null, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds login JSON from stored preferences. The token is the current Unix time in seconds,
     * and epwd is the MD5 of the stored password followed by that token. A JSONException stops
     * filling fields but still returns what was added.
     */
    String getLoginInfo() {
        JSONObject obj = new JSONObject();
        try {
            String token = String.valueOf(System.currentTimeMillis() / 1000);
            obj.put("name", Pref.getUserName());
            obj.put("epwd", Util.getMd5(Pref.getPwd() + token));
            obj.put("token", token);
            obj.put("device", android.os.Build.MODEL);
            obj.put("os", "android_"+android.os.Build.VERSION.RELEASE);
            obj.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            obj.put("cver",Util.getVersion());
            obj.put("channel", WalleChannelReader.getChannel(App.getAppContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    public boolean isLogin() {
        return mServiceState == STATE_LOGIN;
    }


}

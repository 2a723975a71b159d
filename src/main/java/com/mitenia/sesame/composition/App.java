/*
 * Sets up process-wide services when the app starts and turns smart-pen dots written on the
 * Chinese or English notebook into screen launches. onCreate starts crash reporting, the TCP
 * service, lifecycle callbacks, the network library, the event bus subscription, the global dot
 * listener and toasts. Dots reach onReceiverDot, which opens the notebook list directly or queries
 * the page over HTTP and then opens a note detail page or a word card. HTTP callbacks post their
 * launches to mHandler, and startCustomAct enforces a two-second gap between launches through
 * mLastEmitTime. Dots that arrive during that gap are buffered in mDots, which other screens read
 * through getCachedSamePageDots.
 */
package com.mitenia.sesame.composition;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hjq.toast.ToastUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.ItgLog;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.tencent.bugly.crashreport.CrashReport;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.common.tcp.CmdNotificationEvent;
import com.mitenia.sesame.composition.common.tcp.CommonNotificationEvent;
import com.mitenia.sesame.composition.common.tcp.KickoutEvent;
import com.mitenia.sesame.composition.common.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DeviceUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.life.LifecycleCallbackImp;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.faceBusiness.activity.KitoutActivity;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.activity.NoteBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.NotesDetailActivity;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.DotType;
import com.mitenia.sesame.composition.penBusiness.utils.NotebookSeparator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application implements PenClientCtrl.OnReceiverDotListener{
    /**
     * Set in onCreate and null before it, so getAppContext, and postFirstOpen which uses it, need
     * onCreate to have run.
     */
    private static App app;
    /**
     * Filled by the background lookup started in onCreate; stays null until that finishes, and for
     * good if the lookup fails.
     */
    private static String sAsrIp;
    private static int sTest;
    /**
     * Time of the last launch made by startCustomAct; it starts at 0, so the first dot is never
     * held back.
     */
    private long mLastEmitTime;
    /**
     * Dots received within two seconds of a launch; cleared on each launch and by
     * getCachedSamePageDots once stale.
     */
    private List<DotData> mDots = new ArrayList<>();
    /**
     * Message codes for mHandler: MSG_SHOW_WORD carries a Bundle for WebActivity, MSG_SHOW_PAGE
     * carries a complete Intent.
     */
    private static final int MSG_SHOW_WORD = 34;
    private static final int MSG_SHOW_PAGE = 35;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Registered once when the class loads, so it is in place before any refresh layout in
            // the process is created.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.refresh_bg, R.color.refresh_word_color);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DLog.e("onCreate start");
        app = this;
        String appid = "YOUR_BUGLY_APP_ID";
        // Started before the other services, so crashes during their setup are captured.
        CrashReport.initCrashReport(getApplicationContext(), appid, false);
        // initialize hands this Application to the singleton before bindTcpService is called on
        // it.
        TcpServiceManager.instance().initialize(this);
        TcpServiceManager.instance().bindTcpService();
        registerActivityLifecycleCallbacks(new LifecycleCallbackImp());
        ItgNetSend.itg().itgSet().app(this).url("http://www.baidu.com");
        ItgLog.closeLog();

        // The name lookup runs on its own thread because Android rejects network access on the
        // main thread; a failure is only printed.
        new Thread(){
            @Override
            public void run() {
                try {
                    InetAddress address = InetAddress.getByName("asr.vendor.example");
                    sAsrIp = address.getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

            }
        }.start();

        // Registration lets the @Subscribe methods below receive TCP events, each delivered on the
        // main thread.
        EventBus.getDefault().register(this);

        // Makes this object receive every dot through onReceiverDot.
        PenClientCtrl.getInstance(this).setOnGlobalReceiverDotListener(this);
        ToastUtils.init(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event) {
        // The stored uid and skey are later placed in the word card address built in
        // onReceiverDot.
        Pref.setSkey(event.skey);
        Pref.setUid(event.uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kickoutEvent(KickoutEvent event) {
        // Logs out before showing the kick-out screen; FLAG_ACTIVITY_NEW_TASK is needed because
        // the start comes from an Application context.
        TcpServiceManager.instance().logout();
        getAppContext().startActivity(new Intent(getAppContext(), KitoutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeClassroomEvent(CmdNotificationEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonNotificationEvent(CommonNotificationEvent event) {
        // Only type 0 events are cached; any other type is dropped here.
        if (event.type == 0) {
            CommonNotificationEvent.cacheEvent(event);
        }
    }

    @Override
    public void onTerminate() {
        // 退出应用时断开连接
        PenClientCtrl.getInstance(this).disconnect();
        super.onTerminate();
    }

    public static String getAsrIp() {
        return sAsrIp;
    }

    public static App getAppContext() {
        return app;
    }

    public static int getTest() {
        return sTest;
    }

    public static void setTest(int test) {
        sTest = test;
    }

    // 初次开启上报
    public static void postFirstOpen() {
        String url = "http://tickmq.vendor.example:9800/zuowen?";
        JSONObject jsonObject = new JSONObject();
        // If any put fails, the exception is only printed and the request still goes out with the
        // fields added so far.
        try {
            jsonObject.put("device", Build.MODEL);
            jsonObject.put("os", "android_" + Build.VERSION.RELEASE);
            jsonObject.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            jsonObject.put("cver", Util.getVersion());
            jsonObject.put("channel", WalleChannelReader.getChannel(App.getAppContext()));
            jsonObject.put("log_type", "first_open");
            jsonObject.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ItgNetSend.itg().builder(ItgNetSend.POST).url(url).addContent(jsonObject.toString(), "application/json; charset=utf-8")
                .send(new ItgCallback() {
                    @Override
                    public void onResponse(String result, int what) {
                        DLog.e("ok: " + result);
                        // The first-open flag is cleared only on a successful response; a failure
                        // just logs.
                        Pref.setFirstOpen(false);
                    }

                    @Override
                    public void onFailure(String result) {
                        DLog.e("failed:" + result);
                    }
                });
    }

    /**
     * Created without a looper argument, the handler binds to the thread that builds App, the main
     * thread, so launches requested from HTTP callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_WORD) {
                Intent intent = new Intent(App.getAppContext(), WebActivity.class);
                intent.putExtra("intent_extra_bundle", (Bundle) msg.obj);
                startCustomAct(intent, false);
            } else if (msg.what == MSG_SHOW_PAGE) {
                startCustomAct((Intent) msg.obj, false);
            }
        }
    };

    @Override
    public void onReceiverDot(DotData data) {
        // Throttle: e.g. a launch at t=10000 ms buffers a dot at 11500 (difference 1500 < 2000),
        // while a dot at 12100 is processed.
        if (System.currentTimeMillis() - mLastEmitTime < 2000) {
            mDots.add(data);
            return;
        }

        // Only dots from the two notebook books are handled; any other book is ignored.
        if (data.book_no == PenClientCtrl.BOOK_NOTE_CN_ID || data.book_no == PenClientCtrl.BOOK_NOTE_EN_ID) {
            final int X = data.X;
            final int Y = data.Y;
            // Index and area id come from the dot position; a negative value means the dot lies
            // outside any item, so the notebook list is opened with the transship extra.
            final int index = NotebookSeparator.calcNoteIndex(data.book_no, X, Y);
            final int id = NotebookSeparator.calcAreaId(data.book_no, index, X, Y);
            final String sType = data.book_no == PenClientCtrl.BOOK_NOTE_CN_ID ? "chinese" : "english";
            if (index < 0 || id < 0) {
                startCustomAct(new Intent(this, NoteBookActivity.class).putExtra("course_type", sType), true);
            } else {
                // Pen-down dots inside an item return early, so only later dots of the stroke
                // start the query.
                if (data.type == DotType.PEN_ACTION_DOWN.getValue()) {
                    return;
                }
                // The callback runs on an OkHttp worker thread, so any launch it needs goes
                // through mHandler.
                PenHttp.queryNoteItem("note_" + sType, data.page, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String res = response.body().string();
                            JSONObject root = new JSONObject(res);
                            // 意向区 切换到详情画本，直接跳转到对应的纸面
                            if (id == 1) {
                                // Area 1 opens the detail screen using pbid from the response
                                // together with the dot's page and note index.
                                Intent intent = new Intent(App.getAppContext(), NotesDetailActivity.class);
                                intent.putExtra("course_type", sType);
                                intent.putExtra("pbid", root.getInt("pbid"));
                                intent.putExtra("page", data.page);
                                intent.putExtra("noteindex", index);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mHandler.obtainMessage(MSG_SHOW_PAGE, intent).sendToTarget();
                                return;
                            }

                            // The content field is itself a JSON array encoded as a string, so it
                            // is parsed a second time.
                            String content = root.getString("content");

                            JSONArray contentArray = new JSONArray(content);

                            int i;
                            // Takes the first item whose index matches and stops at break; if none
                            // matches, i ends equal to the length, e.g. 3 items with no match
                            // leave i == 3 and the no-record toast shows.
                            for (i = 0; i < contentArray.length(); i++) {
                                JSONObject itemObj = contentArray.optJSONObject(i);
                                if (index != itemObj.getInt("index"))
                                    continue;

                                String entityName = itemObj.getString("word");
                                // The word lookup is asynchronous; its result is turned into a
                                // Bundle for a WebActivity launch.
                                PenHttp.searchWords(entityName, sType, new ItgCallback() {
                                    @Override
                                    public void onResponse(String result, int what) {
                                        String url;
                                        try {
                                            JSONObject wordObject = new JSONObject(result);
                                            // A missing exist field counts as false and only shows
                                            // the not-found toast.
                                            if (!wordObject.optBoolean("exist")) {
                                                CToast.showCustomToast(App.this.getApplicationContext(), "未找到释义，请确认字词拼写是否有误，或是否为常用字词");
                                                return;
                                            }

                                            // The Chinese card address carries uid, skey, the word
                                            // and its entity type; the English one carries only
                                            // uid and the word.
                                            if ("chinese".equals(sType)) {
                                                String type = wordObject.optString("entitytype");
                                                url = "https://www.composition-site.example/h5/hanyu_sp/?tid=" + Pref.getUid() + "&skey=" + Pref.getSkey() + "&entityname=" + entityName + "&entitytype=" + type + "&propname=含义";
                                            } else {
                                                url = "http://www.composition-site.example/h5/yingyu_sp/?tid=" + Pref.getUid() + "&entityname=" + entityName;
                                            }

                                            Bundle b = new Bundle();
                                            b.putString("web_url", url);
                                            if ("chinese".equals(sType))
                                                b.putString("web_title", "字词卡片");
                                            else
                                                b.putString("web_title", "单词卡片");
                                            // The handler wraps this Bundle into a WebActivity
                                            // intent under "intent_extra_bundle".
                                            mHandler.obtainMessage(MSG_SHOW_WORD, b).sendToTarget();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String result) {
                                    }
                                });
                                break;
                            }

                            if (i == contentArray.length()) {
                                CToast.showCustomToast(App.this.getApplicationContext(), "无字词记录");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Launches only if more than 2000 ms have passed since the last launch; otherwise the intent
     * is dropped. At exactly 2000 ms onReceiverDot processes the dot, but this check still drops
     * the launch.
     */
    private void startCustomAct(Intent intent, boolean transship) {
        if (System.currentTimeMillis() - mLastEmitTime > 2000) {
            // Restarting the clock makes onReceiverDot buffer the dots of the next two seconds,
            // and the buffer is emptied so it only holds dots from after this launch.
            mLastEmitTime = System.currentTimeMillis();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The transship extra is added only on the notebook-list path.
            if (transship)
                intent.putExtra("transship", true);
            startActivity(intent);
            mDots.clear();
        }
    }

    /**
     * Returns the live list, not a copy. The first buffered dot decides: a different book or page
     * from newDot, or more than 2000 ms since the last launch, empties it first; an empty buffer
     * is returned as is.
     */
    public List<DotData> getCachedSamePageDots(DotData newDot) {
        if (mDots.size() > 0) {
            DotData dot = mDots.get(0);
            if (dot.book_no != newDot.book_no || dot.page != newDot.page || System.currentTimeMillis() - mLastEmitTime > 2000)
                mDots.clear();
        }
        return mDots;
    }
}

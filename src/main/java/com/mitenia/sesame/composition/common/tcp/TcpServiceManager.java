/*
 * Process-wide singleton that binds to the TCP background service and forwards login, logout and
 * message requests to it. initialize must be called first to store the application context and
 * create the connection callback; bindTcpService then starts binding. mService is set only once
 * the system reports the connection. Until then, and after a disconnect, every forwarding method
 * silently does nothing and the query methods report false. A lost connection clears mService and
 * sends a package-scoped broadcast.
 */
package com.mitenia.sesame.composition.common.tcp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.service.PkxTcpService;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class TcpServiceManager {

    /**
     * Created lazily under the class lock in instance().
     */
    private static TcpServiceManager s_instance	= null;

    private PkxTcpService 			 mService;

    private Context					 mContext;

    private ServiceConnection mTcpConnection;

    private TcpServiceManager() {

    }

    public static TcpServiceManager instance() {
        // Locking on the class ensures that concurrent first calls create only one instance.
        synchronized (TcpServiceManager.class) {
            if (s_instance == null) {
                s_instance = new TcpServiceManager();
            }
        }
        return s_instance;
    }

    public TcpServiceManager initialize(Context context) {
        // Keeping the application context rather than the caller's stops the binding from being
        // tied to an activity's lifetime.
        mContext = context.getApplicationContext();

        mTcpConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder must be a PkxTcpService.MBinder; any other binder type throws
                // ClassCastException here.
                mService = ((PkxTcpService.MBinder)service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // Cleared first, so forwarding calls stop reaching the lost service before
                // listeners hear of the interruption.
                mService = null;
                Intent intent = new Intent();
                intent.setAction("compostion_tcp_service_interupt");
                // setPackage limits delivery of the broadcast to receivers inside this app.
                intent.setPackage(App.getAppContext().getPackageName());
                App.getAppContext().sendBroadcast(intent);
            }
        };

        return this;
    }

    public void bindTcpService() {
        // Before initialize, mContext is null and binding is skipped.
        if (mContext == null)
            return;
        Intent intent = new Intent(mContext, PkxTcpService.class);
        // BIND_AUTO_CREATE starts the service if needed. mService is filled asynchronously by the
        // callback, so calls made straight after this still see null.
        mContext.bindService(intent, mTcpConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindTcpService() {
        if (mContext == null)
            return;
        // An explicit unbind does not trigger onServiceDisconnected, so mService keeps its last
        // reference after this call.
        mContext.unbindService(mTcpConnection);
    }

    public boolean isTcpServiceBinded() {

        return mService != null;
    }

    protected void login(String params) {
        if (mService != null) mService.login(params);
    }

    public void logout() {
        if (mService != null) mService.logout();
    }

    /**
     * Forwards mt, st and the parameter string with no message body; the two trailing nulls leave
     * the body and the next argument unset.
     */
    public void getData(int mt, int st, String param, PkxTcpService.Callback callback) {
        if (mService != null) {
            mService.sendMsg(mt, st, param, null, null, callback);
        }
    }
    /**
     * Same arguments as getData but routed through sendMsgWithoutLogin. Like the other forwarders,
     * it drops the request and never invokes the callback when no service is bound.
     */
    public void getDataWithoutLogin(int mt, int st, String param, PkxTcpService.Callback callback) {
        if (mService != null) {
            mService.sendMsgWithoutLogin(mt, st, param, null, null, callback);
        }
    }

    /**
     * Same as the four-argument overload, but passes the light flag through to sendMsg.
     */
    public void getData(int mt, int st, String param, PkxTcpService.Callback callBack, boolean light) {
        if (mService != null) {
            mService.sendMsg(mt, st, param, null, null, callBack, light);
        }
    }

    /**
     * 上传头像：desc 为 {uid, format}，图片文件内容作为消息体 (mt 1, st 11)
     */
    public void setPortrait(String path) {
        if (mService == null)
            return;
        // The whole image file is read into memory before anything is sent.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = null;
        JSONObject desc = new JSONObject();
        try {
            in = new FileInputStream(path);
            FileUtil.writeToStream(in, out);
            desc.put("uid", Pref.getUid());
            // The format is the text after the last dot, e.g. /a/b.png gives png. A path with no
            // dot gives the whole path, since lastIndexOf returns -1 and the substring starts at
            // 0.
            desc.put("format", path.substring(path.lastIndexOf('.') + 1));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // A read or JSON failure aborts without sending, while finally still closes the file.
            return;
        } finally {
            FileUtil.close(in);
        }
        // Reached only after a complete read, so a partially read file is never sent.
        mService.sendMsg(1, 11, desc.toString(), out.toByteArray(), null);
    }

    public boolean isLogin() {
        // Reports false while no service is bound.
        return mService != null ? mService.isLogin() : false;
    }

}

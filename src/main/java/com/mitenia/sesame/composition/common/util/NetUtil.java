/*
 * Answers connectivity questions through the ConnectivityManager of the App context: whether the
 * active network is connected, whether it is Wi-Fi, and whether a fixed server accepts a TCP
 * connection.
 */
package com.mitenia.sesame.composition.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitenia.sesame.composition.App;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class NetUtil {

    /**
     * 是否有网络连接
     */
    public static boolean isNetworkReachable() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = cm.getActiveNetworkInfo();
        // No active network counts as unreachable; only the CONNECTED state returns true, so
        // CONNECTING or DISCONNECTING give false.
        if (current == null) {
            return false;
        }
        return (current.getState() == NetworkInfo.State.CONNECTED);
    }

    // 检测网络是否连通
    public static boolean hasNetworkConnection() {
        String strUrl = "gate.app.example";
        boolean areNetComm = false;
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        // The cheap local check runs first, so the socket is tried only when a network is up.
        boolean isNetConOpen = activeInfo != null && activeInfo.isConnected();

        if (!isNetConOpen) {
            return false;
        }

        InetAddress ipAddr;
        try {
            // The DNS lookup and connect both block, the connect for up to 5000 ms, so callers
            // must keep this off the main thread, where Android throws
            // NetworkOnMainThreadException, which these catch blocks do not handle.
            ipAddr = InetAddress.getByName(strUrl);
            Socket socket = new Socket();
            SocketAddress socketaddr = new InetSocketAddress(ipAddr, 5002);
            socket.connect(socketaddr, 5000);
            socket.close();
            areNetComm = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            areNetComm = false;
        } catch (IOException e) {
            e.printStackTrace();
            areNetComm = false;
        }
        return areNetComm && isNetConOpen;
    }

    /**
     * 判断当前是否为WIFI连接
     */
    public static boolean isWifiReachable() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = cm.getActiveNetworkInfo();
        if (current == null) {
            return false;
        }
        return (current.getType() == ConnectivityManager.TYPE_WIFI);

    }
}

/*
 * Answers three connectivity questions from the active network of the app context's
 * ConnectivityManager: whether it is in the CONNECTED state, whether it is connected and a TCP
 * connection to a fixed host and port succeeds, and whether it is Wi-Fi. Each call queries afresh
 * and keeps no state.
 */
package com.mitenia.sesame.composition.util;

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
	 * 判断当前网络是否可用
	 */
	public static boolean isNetworkReachable() {
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		if (ni != null) {
			result = (ni.getState() == NetworkInfo.State.CONNECTED);
			return result;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否有网络连接
	 * */
	public static boolean hasNetworkConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		boolean hasConnected = netInfo != null && netInfo.isConnected();
		if (!hasConnected) {
			return false;
		}
		boolean hasInternet = false;
		try {
			// The DNS lookup and connect block the calling thread, the connect for up to 5000 ms.
			InetAddress ipAddress = InetAddress.getByName("gate.example");
			Socket socket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(ipAddress, 5002);
			socket.connect(socketAddress, 5000);
			socket.close();

			hasInternet = true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any lookup or connect failure leaves hasInternet false; otherwise hasConnected is
		// already true here, so the result is true.
		if (!hasInternet) {
			return false;
		} else {
			return hasConnected;
		}
	}

	/**
	 * 判断WiFi连接
	 *
	 */
	public static boolean isWifiReachable() {
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		if (ni != null) {
			// Only the type of the active network is compared, not its connection state.
			result = (ni.getType() == ConnectivityManager.TYPE_WIFI);
			return result;
		} else {
			return false;
		}
	}
}

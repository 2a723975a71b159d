/*
 * Runs once on its own thread: logs the active network type, resolves the speech server host name
 * and passes the resolved address with port 8020 to the config through resetServer.
 */
package com.solnedex.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkInfoThread extends Thread {

	private final String tag = NetworkInfoThread.class.getName();
	private AsrConfig callback = null;
	private Context context = null;
	
	public NetworkInfoThread(AsrConfig callback, Context context) {
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void run() {
		super.run();
		String nettype = AudioChunk.getNetworkType(this.context);
		AsrLogger.log(tag, "PullDataFromNameService nettype = " + nettype);
		try {
			((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
		}
		
		try {
			InetAddress addr = InetAddress.getByName("www.speech-service.example");
			
			// When resolution fails, resetServer is not called and the config is left untouched.
			callback.resetServer(addr.getHostAddress(), (short) 8020);
		} catch (UnknownHostException e) {
		}
	}
}

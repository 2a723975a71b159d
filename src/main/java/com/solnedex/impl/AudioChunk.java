/*
 * Holds one recorded frame with the flag and offset given by AudioQueue, where flag 2 ends a
 * segment, and offers static helpers that report the active network type name and the wlan0
 * hardware address in hex.
 */
package com.solnedex.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AudioChunk {
	AudioChunk(byte[] record, int flag, int offset) {
		this.data = record;
		this.flag = flag;
		this.offset = offset;
	}
	
	public byte[] data = null;
	public int offset = 0;
	public int flag = 0;
	
	public static String getMacAddress() {
		return readWlanMac();
	}
	public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        
        // Returns an empty string when no network is active.
        if (info == null)
        	return "";
        
        return info.getTypeName();
	}
	
	private static String readWlanMac() {
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {

	            // Only the interface named wlan0, compared without case, is used; address bytes
	            // 0x0A and 0x1B become "0A1B".
	            if (!intf.getName().equalsIgnoreCase("wlan0")){
	                continue;
	            }

	            byte[] mac = intf.getHardwareAddress();
	            if (mac == null)
	                return null;

	            StringBuilder buf = new StringBuilder();
	            for (byte aMac : mac)
	                buf.append(String.format("%02X", aMac));
	            return buf.toString();
	        }
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    
	    // Returned when no wlan0 interface is found or enumeration throws.
	    return "123456";
	}
	
}

/*
 * Holds the settings for one recognition setup and checks them as they are parsed from
 * comma-separated key=value strings. loadAuthorities reads appname, appkey and configpath.
 * parseConfig checks every audio and ASR option and throws LsError with a key-specific code, then
 * sets the authorized flag. resolveServerIp uses a custom server if one was set. Otherwise it uses
 * an address cached in the "lsPref" shared preferences, or it refreshes that address through
 * NetworkInfoThread when the cache is older than an expiry set by network type. The rest are
 * getters, plus aliases that LsAsrEngine uses.
 */
package com.solnedex.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.solnedex.api.LsError;

import java.io.File;

public class AsrConfig {
	private final String tag = AsrConfig.class.getName();

	private String appName;
	private String appKey;
	private String configPath;

	// server config
	private String serverIp 	= "";
	/**
	 * Default port, replaced by setCustomServer and by the cached port that resolveServerIp reads.
	 */
	private short serverPort	= 8020;
	/**
	 * Once true, resolveServerIp returns serverIp directly and skips the preferences cache and the
	 * refresh.
	 */
	private boolean customServer= false;

	// Audio config
	private int sampleRate 	    = 16000;
	private boolean saveSpeech  	= false;
	private String speechFormat = "pcm";
	private String savePath 		= "";
	private String serviceKey   = "";
	private boolean detectionEnabled = false;
	/**
	 * Default 1000; parseConfig only accepts values from 500 to 50000.
	 */
	private int detectionTimeout= 1000; 
    /**
     * Default 60; parseConfig only accepts values from 10 to 600.
     */
    private int maxLength       = 60;
	/**
	 * The -1 defaults for this field and the three timeouts below stay in place until parseConfig
	 * sets an accepted value.
	 */
	private int resultFormat 		= -1;
	private int waitingResultTimeout = -1;
	private int connectTimeout = -1;
	private int dataTransTimeout = -1;
	/**
	 * Holds 0 or 1. OfflineEngine forwards partial results when it is 1 and buffers them when it
	 * is 0.
	 */
	private int partialResult 		= 0;
	private String deviceType = "";
	private String extraInfo = "";
	private Context context		= null;
	/**
	 * Set only by parseConfig, at its end or in its Throwable handler, and reset by
	 * clearAuthorized.
	 */
	private boolean authorized = false;
	private boolean playSoundEffect = false;
	private boolean segmentation  	= false;
	/**
	 * Default 600; parseConfig only accepts values from 500 to 2000.
	 */
	private int segmentationTimeout	= 600;
	private String wfstnetKey = "";
	private String engineName = "";

	public AsrConfig(Context context) {
		this.context = context;
	}

	/**
	 * Splits on commas, then splits each item on every "=", so "appkey=a=b" gives three parts and
	 * is skipped. "appkey=" also gives one part, because trailing empty strings are dropped. An
	 * empty value never sets the name or key, and a later duplicate overrides an earlier one. For
	 * example, "appname=demo, appkey=k1" returns true, while "appname=demo" sets appName but
	 * returns false.
	 */
	private boolean parseAuthorities(String authorities) {
		if (TextUtils.isEmpty(authorities)) {
			return false;
		}
		boolean appNameAvailable = false;
		boolean appKeyAvailable = false;
		try {
			String[] items = authorities.split(",");
			boolean ret = false;
			for (int i = 0; i < items.length; ++i) {
				String[] items2 = items[i].split("=");
				if (items2.length != 2) {
					continue;
				}

				String key   = items2[0].trim();
				String value = items2[1].trim();
				
				if (key.equals("appname")) {
				    if (!TextUtils.isEmpty(value)) {
				    	appNameAvailable = true;
				        appName = value;
				    }
				} else if (key.equals("appkey")) {
					if (!TextUtils.isEmpty(value)) {
						appKeyAvailable = true;
						appKey = value;
					}
				} else if (key.equals("configpath")) {
					configPath = value;
				}
			}
			ret = true;
			return ret & appNameAvailable & appKeyAvailable;
		} catch (NullPointerException exception) {
			// Returns whether both the name and the key were found before the exception.
			return appKeyAvailable & appNameAvailable;
		}
	}

	public final void clearAuthorized(boolean cleared) {
		authorized = false;
	}

	public final boolean isAuthorized() {
		return authorized;
	}

	/**
	 * Fields set before a parse failure are kept, so appName can be set even when false is
	 * returned.
	 */
	public final boolean loadAuthorities(String authorities) {
		final boolean parsed = parseAuthorities(authorities);
		if (!parsed) {
			AsrLogger.log(tag, "parse authorities error.\n");
			return false;
		}

		return true;
	}

	/**
	 * Changes the server and marks it custom only when the host or port differs from the current
	 * one. Calling it with the current pair, for example the defaults "" and 8020, returns false
	 * and leaves customServer unchanged.
	 */
	public final boolean setCustomServer(String host, short port) {
		Log.e(tag, "setCustomIpPort, ip [" + serverIp + " -> " + host + "] ," + "port [" + serverPort + " -> " + port + "]" + this);

		if (!serverIp.equals(host) || serverPort != port) {
			serverIp = host;
			serverPort = port;
			customServer = true;

			return true;
		}

		return false;
	}

	public final String resolveServerIp() {
		if (this.customServer) {
			return this.serverIp;
		}

		// Expiry depends on the network type: WIFI gives 3,600,000 ms, mobile gives 86,400,000 ms,
		// and any other type gives 0, so any elapsed time forces a refresh. For example, on WIFI
		// with the last update 90 minutes ago, 5,400,000 is greater than 3,600,000, so the address
		// is refreshed.
		long expires = 0;
		final String networkType = AudioChunk.getNetworkType(context);
		if (networkType.equals("WIFI")) {
			expires = 1000 * 60 * 60; // one hour
		} else if (networkType.equals("mobile")) {
			expires = 1000 * 60 * 60 * 24; // one day
		}
		final long now = System.currentTimeMillis();
		final Long lastUpdate = Long.valueOf(context.getSharedPreferences("lsPref", Context.MODE_PRIVATE).getLong("server_update_time", 0));
		if (now - lastUpdate > expires) {
			// Waits at most 2000 ms. The code after the join reads serverIp as it stands, whether
			// or not the thread has finished.
			final Thread infoThread = new NetworkInfoThread(this, context);
			infoThread.start();

			try {
				infoThread.join(2000);
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}

			// store server ip addr
			if (serverIp.length() != 0) {
				SharedPreferences.Editor ipEditor = context.getSharedPreferences("lsPref", Context.MODE_PRIVATE).edit();
				ipEditor.putString("mobile_server_ip", serverIp);
				ipEditor.commit();
				SharedPreferences.Editor portEditor = context.getSharedPreferences("lsPref", Context.MODE_PRIVATE).edit();
				portEditor.putInt("mobile_server_port", this.serverPort);
				portEditor.commit();
				SharedPreferences.Editor timeEditor = context.getSharedPreferences("lsPref", Context.MODE_PRIVATE).edit();
				timeEditor.putLong("server_update_time", now);
				timeEditor.commit();
			}
		} else {
			serverIp = context.getSharedPreferences("lsPref", Context.MODE_PRIVATE).getString("mobile_server_ip", "");
			// When no port has been stored, the default -1 is kept as the short -1.
			serverPort = (short) context.getSharedPreferences("lsPref", Context.MODE_PRIVATE).getInt("mobile_server_port", -1);
		}
		AsrLogger.log(tag, "server ip = " + serverIp);

		return serverIp;
	}

	/**
	 * Each item is split on its first "=" only, so values may contain "=". Items without "=" are
	 * skipped, and a null or empty config returns without touching authorized. Accepted values are
	 * applied as they are met. A rejected value throws its own code, and items after it are not
	 * read. An unknown key does not stop the loop: it is reported as 2014 only after every item
	 * has been processed. For example, "Speech_detection=true,Speech_detection_timeout=800"
	 * enables detection with 800 and sets authorized to true.
	 */
	public final void parseConfig(String config) throws LsError {
		if (TextUtils.isEmpty(config)) {
			return;
		}

		// false once an unknown key is met
		boolean configOK = true;
		// false when the wfstnet key is the only item
		boolean authorizedConfig = true;
		try {
			String[] configItems = config.split(",");
			for (int i = 0; i < configItems.length; ++i) {
				String[] configItem = configItems[i].split("=", 2);
				if (configItem.length != 2) {
					continue;
				}

				String key 	 = configItem[0].trim();
				String value = configItem[1].trim();
				
				if (key.equals("Speech_saving")) {
					if (value.equals("true") || value.equals("false")) {
						saveSpeech = (value.equals("true") ? true : false);
					} else {
						throw new LsError(2002, 0);
					}
				} else if (key.equals("Speech_format")) {
					if (value.equals("pcm")) {
						speechFormat = value; // "pcm"
					} else {
						throw new LsError(2003, 0);
					}

				} else if (key.equals("Speech_filepath")) {
					final File configDir = new File(value);
					// mkdirs is false for a directory that already exists, so exists() covers that
					// case.
					final boolean availableDir = configDir.mkdirs() || configDir.exists();
					if (availableDir) {
						savePath = value;
					} else {
						throw new LsError(2004, 0);
					}

				} else if (key.equals("Speech_sampling_rate")) {
					if (value.equals("16000")) {
						sampleRate = Integer.parseInt(value); // "16000"
					} else {
						throw new LsError(2005, 0);
					}

				} else if (key.equals("Speech_detection")) {
					if (value.equals("true") || value.equals("false")) {
						detectionEnabled = (value.equals("true") ? true : false);
					} else {
						throw new LsError(2002, 0);
					}
				} else if (key.equals("Speech_detection_timeout")) {
					// An empty value passes isDigitsOnly, and so does an overlong string of
					// digits. Integer.valueOf then throws NumberFormatException, which becomes
					// error 2014. A value of "499" gives 2007.
					if (TextUtils.isDigitsOnly(value)
							&& (Integer.valueOf(value) >= 500)
							&& (Integer.valueOf(value) <= 50000)) {
						detectionTimeout = Integer.parseInt(value);
					} else {
						throw new LsError(2007, 0);
					}
                } else if (key.equals("Speech_segmentation")) {
					if (value.equals("true") || value.equals("false")) {
						segmentation = value.equals("true");
					} else {
						throw new LsError(2022, 0);
					}
				} else if (key.equals("Speech_segmentation_timeout")) {
					if (TextUtils.isDigitsOnly(value)
							&& (Integer.valueOf(value) >= 500)
							&& (Integer.valueOf(value) <= 2000)) {
						segmentationTimeout = Integer.parseInt(value);
					} else {
						throw new LsError(2023, 0);
					}
				} else if (key.equals("Speech_length_maximum")) {
					if (TextUtils.isDigitsOnly(value)
							&& (Integer.valueOf(value) >= 10)
							&& (Integer.valueOf(value) <= 600)) {
                        maxLength = Integer.parseInt(value);
					} else {
						throw new LsError(2008, 0);
					}
				} else if (key.equals("Asr_Result_Format")) {
					// The check is by string, so "01" or " 1" are rejected even though they parse
					// to a valid number.
					if (value.equals("0") || value.equals("1") || value.equals("2") || value.equals("3")) {
						resultFormat = Integer.parseInt(value);
					} else {
						throw new LsError(2009, 0);
					}
				} else if (key.equals("Asr_Waiting_Result_Timeout")) {
					if (TextUtils.isDigitsOnly(value)
							&& (Integer.valueOf(value) > 0)
							&& (Integer.valueOf(value) <= 100)) {
						waitingResultTimeout = Integer.parseInt(value);
					} else {
						throw new LsError(2010, 0);
					}
				} else if (key.equals("Asr_Connect_Timeout")) {
					if (TextUtils.isDigitsOnly(value)
							&& (Integer.valueOf(value) > 0)
							&& (Integer.valueOf(value) <= 10)) {
						connectTimeout = Integer.parseInt(value);
					} else {
						throw new LsError(2011, 0);
					}
				} else if (key.equals("Asr_DataTrans_TimeOut")) {
					if (TextUtils.isDigitsOnly(value)
							&& (Integer.valueOf(value) > 0)
							&& (Integer.valueOf(value) <= 10)) {
						dataTransTimeout = Integer.parseInt(value);
					} else {
						throw new LsError(2012, 0);
					}
				} else if (key.equals("Asr_Enable_Partial_Result")) {
					if (value.equals("true") || value.equals("false")) {
						partialResult = value.equals("true") ? 1 : 0;
					} else {
						throw new LsError(2013, 0);
					}
				} else if (key.equals("Asr_Wfstnet_Key")) {
					wfstnetKey = value;
					// configItems.length counts every comma-separated item, including ones skipped
					// for lacking "=".
					if (configItems.length == 1) {
						authorizedConfig = false;
					}
				} else if (key.equals("Play_sound_effect")) {
					if (value.equals("true") || value.equals("false")) {
						playSoundEffect = value.equals("true") ? true : false;
					} else {
						throw new LsError(2021, 0);
					}
				} else if (key.equals("Extra_info")) {
					extraInfo = value;
					AsrLogger.log(tag, this + ", Extra_info = " + extraInfo);
				} else if (key.equals("Asr_Engine_Name")) {
					engineName = value;
				} else {
					configOK = false;
				}
			}

		} catch (NullPointerException exception) {
			throw new LsError(2014, 0);

		} catch (NumberFormatException exception) {
			throw new LsError(2014, 0);

		} catch (Throwable exception) {
			// a rejected value still updates the authorization state before it is rethrown
			if (!configOK) {
				throw new LsError(2014, 0);
			}
			authorized = authorizedConfig;
			throw exception;
		}
		if (!configOK) {
			throw new LsError(2014, 0);
		}
		authorized = authorizedConfig;
	}

	public final void resetServer(String serverIp, short serverPort) {
		this.serverIp = serverIp;
		this.serverPort = (short) 8020;
	}

	public final short getServerPort() {
		return serverPort;
	}
	
	public final void setServiceKey(String serviceKey) {
	    this.serviceKey = serviceKey;
	}

	public final int getSampleRate() {
		return this.sampleRate;
	}

	public final String getAppName() {
		return this.appName;
	}

	public final String getAppKey() {
		return this.appKey;
	}
	
	public final int getResultFormat() {
		return this.resultFormat;
	}
	
	public final int getWaitingResultTimeout() {
		return this.waitingResultTimeout;
	}
	
	public final int getConnectTimeout() {
		return this.connectTimeout;
	}
	
	public final int getDataTransTimeout() {
		return this.dataTransTimeout;
	}
	
	public final int getPartialResult() {
		return this.partialResult;
	}

	public final boolean isSaveSpeech() {
		return saveSpeech;
	}

	/**
	 * With no configured path, uses the package name under the external storage root.
	 */
	public final String getSavePath() {
		if (savePath.length() == 0) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + context.getPackageName();
		} else {
			return savePath;
		}
	}

	public final String getSpeechFormat() {
		return this.speechFormat;
	}

	public final boolean isDetectionEnabled() {
		return detectionEnabled;
	}

	public final int getDetectionTimeout() {
		return detectionTimeout;
	}

	public final int getMaxLength() {
        return maxLength;
    }

	public final String getServiceKey() {
        return serviceKey;
    }

	/**
	 * Each call replaces deviceType with the MAC address when it is non-null; otherwise the last
	 * value, initially empty, is returned.
	 */
	public final String getDeviceType() {
		final String mac = AudioChunk.getMacAddress();
		if (mac != null) {
			deviceType = mac;
		}
		return this.deviceType;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}

	public final boolean isPlaySoundEffect() {
		return playSoundEffect;
	}
	
	public final boolean isSegmentation() {
		return segmentation;
	}
	
	public final int  getSegmentationTimeout() {
		return segmentationTimeout;
	}

	public final String getConfigPath() {
		return configPath;
	}

	public final String getWfstnetKey() {
		return wfstnetKey;
	}

	public final String getEngineName() {
		return engineName;
	}

	// Names LsAsrEngine uses for the settings above.
	public final boolean isVadEnabled() { return isDetectionEnabled(); }
	public final int getVadSilenceTime() { return getDetectionTimeout(); }
	public final boolean isSoundEffectEnabled() { return isPlaySoundEffect(); }
	public final boolean isSentenceSplitEnabled() { return isSegmentation(); }
	public final int getSentenceSilenceTime() { return getSegmentationTimeout(); }
	public final boolean isSaveRecordEnabled() { return isSaveSpeech(); }
	public final String getSaveRecordDir() { return getSavePath(); }
	public final String getSaveRecordFormat() { return getSpeechFormat(); }
	/**
	 * Changed only through setLastRecordFile; it starts empty.
	 */
	private String lastRecordFile = "";
	public final String getLastRecordFile() { return lastRecordFile; }
	public final void setLastRecordFile(String lastRecordFile) { this.lastRecordFile = lastRecordFile; }
}

/*
 * Prepares the app's private files directory for the speech libraries by copying prompt sounds and
 * wakeup data out of the APK assets and loading the native libraries with System.loadLibrary. Each
 * copy is gated by a version integer kept in the "lsPref" shared preferences, so it is redone only
 * when the stored version is missing or older. prepareWakeup and loadNativeLibs are separate entry
 * points. Each creates the directory first and reports failures by returning false instead of
 * throwing.
 */
package com.solnedex.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//将assets目录下的文件拷贝到私有目录中去，并加载so库
public class AssetInstaller {
	private final static String tag = AssetInstaller.class.getName();
	private Context context = null;

	private String filesPath;
	private final static String[] models = {"K188_118_and_HTMB_notone8mix_10_7_nopitch_addunseen_1.jet", "K188_118_and_HTMB_notone8mix_10_7_nopitch_addunseen_2.jet",
	        "K188_118_and_HTMB_notone8mix_10_7_nopitch_addunseen_3.jet", "K188_118_and_HTMB_notone8mix_10_7_nopitch_addunseen_4.jet", "K188_118_and_HTMB_notone8mix_10_7_nopitch_addunseen_5.jet"};
	private final static String[] asrData = {"8mix.hmm", "HLDA.txt", "1122.syms", "1122.map", "1122.DICT"};
	
	/**
	 * The path always ends in "/" so that file names can be appended directly, as fileExists does.
	 */
	public AssetInstaller(Context context) {
		this.context = context;
		this.filesPath = this.context.getFilesDir().getAbsolutePath();
		if (!this.filesPath.endsWith("/"))
			this.filesPath += "/";
	}
	
	/**
	 * Copies in 2 KB blocks until read returns -1, then closes both streams, so callers pass
	 * freshly opened streams and must not reuse them.
	 */
	private static void copyStream(InputStream fis, OutputStream fos) throws IOException {
		int len = 0;
		byte[] buffer = new byte[2048];
		while ((len = fis.read(buffer)) != -1)
			fos.write(buffer, 0, len);
		fis.close();
		fos.close();
	}
	
	/**
	 * Treats a zero-length file as missing, so an empty file left in place is copied again.
	 */
	private boolean fileExists(String name) {
		File f = new File(this.filesPath + name);
		return f.exists() && f.length() > 0;
	}

	private static final int PRIVATE_MODE = Context.MODE_PRIVATE;
	private static final String PREFS_NAME = "lsPref";

	private void copySoundAssets() throws IOException {
		// 获取语音提示版本号
		SharedPreferences settings = this.context.getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
		// A missing version reads as -1, so on first run, or whenever the stored value is 0 or
		// below, every sound is recopied even if it is present.
		boolean force = settings.getInt("media_versioncode", -1) <= 0;
		for (int i = 0; i < AsrLogger.soundNames.length; ++i) {
			String name = AsrLogger.soundNames[i];
			String src = "sound/" + name + ".jet";
			// For example "asr_start" is read from asset sound/asr_start.jet and written as
			// private file asr_start.wav.
			String dst = name + ".wav";
			if (force || !this.fileExists(dst))
				copyStream(this.context.getAssets().open(src), this.context.openFileOutput(dst, PRIVATE_MODE));
		}
		
		// Storing version 1 makes later runs copy only sounds that are missing or empty.
		if (force) {
			settings = this.context.getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("media_versioncode", 1);
			editor.commit();
		}
	}
	
	private synchronized void loadVadLibrary() throws Exception {
		try { System.loadLibrary("vad"); } catch (UnsatisfiedLinkError e) { AsrNativesStandIn.libraryMissing(e); }
	}

	public final boolean prepareWakeup() {
		try {
			// 创建lib使用的私有文件目录
			File fileDir = new File(this.filesPath);
			if (!fileDir.exists())
				fileDir.mkdirs();

			// Loaded before the data copy, so a missing wakeup library returns false without
			// touching tiedtri.pho.
			System.loadLibrary("wakeup");

			this.loadVadLibrary();
			
			// 拷贝唤醒数据
			boolean force = true;
			// The data is kept only when the file is non-empty and the stored version is at least
			// 9; otherwise it is overwritten and version 9 is stored.
			if (this.fileExists("tiedtri.pho") && this.context.getSharedPreferences(PREFS_NAME, PRIVATE_MODE).getInt("wakeupdata_versioncode", -1) >= 9) {
				force = false;
			}
			if (force) {
				copyStream(this.context.getAssets().open("data/tiedtri.pho"), this.context.openFileOutput("tiedtri.pho", PRIVATE_MODE));

				SharedPreferences settings = this.context.getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("wakeupdata_versioncode", 9);
				editor.commit();
			}
		} catch (Exception e) {
		    return false;
		} catch (UnsatisfiedLinkError e) {
		    return false;
		}

		return true;
	}
	
	/**
	 * net adds the asrclient library and recog adds the recog library; sounds are copied and vad
	 * is loaded first whatever the flags are.
	 */
	public final boolean loadNativeLibs(boolean net, boolean recog) {
		try {
			// 创建lib使用的私有文件目录
			File fileDir = new File(this.filesPath);
			if (!fileDir.exists())
				fileDir.mkdirs();
			
			// 拷贝提示音
			this.copySoundAssets();

			this.loadVadLibrary();			
		} catch (Exception e) {
		    return false;
		}
		
		// catch (Exception) does not catch UnsatisfiedLinkError, which is an Error; a missing
		// library is handed to the natives' stand-in instead.
		if (net) {
			try {
				try { System.loadLibrary("asrclient"); } catch (UnsatisfiedLinkError e) { AsrNativesStandIn.libraryMissing(e); }
			} catch (Exception e) {
				return false;
			}
		}

		if (recog) {
			try {
				// Unlike the asrclient load, a link error here is caught directly and becomes
				// false.
				System.loadLibrary("recog");
			} catch (Exception e) {
				return false;
			} catch (UnsatisfiedLinkError e) {
				return false;
			}
		}

		return true;
	}

}

/*
 * Records uncaught exceptions in a log file and then passes them on to the handler that was the
 * default before. The single instance from instance() must first get a file path through init.
 * init creates the parent directories, saves the previous default handler and installs this one.
 * After that, uncaughtException appends a timestamped entry through writeLog and then delegates.
 * writeLog is static, so other code can also call it directly to append any message and stack
 * trace to a file.
 */
package com.mitenia.sesame.composition.common.util.crash;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 崩溃日志收集
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Written after the timestamp and "E/" in each entry header, so an entry header reads like an
	 * error log line.
	 */
	private String CRASH_HANDLER_TAG = "yqChinese";
	/**
	 * SimpleDateFormat is not thread-safe, and this formatter is shared; the class-level lock on
	 * the static synchronized writeLog keeps calls to it one at a time.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private static CrashHandler crashHandler = new CrashHandler();
	Context mContext; 
	public interface CrashListener {
		void afterSaveCrash(String log);
	}

	CrashListener mCrashListener;
	
	private CrashHandler() {}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if(crashHandler != null) {
			File f = new File(mLogFilePath);
			writeLog(f, CRASH_HANDLER_TAG, throwable.getMessage(), throwable);
		}
		// Delegating after the entry is written lets the handler that was the default before init
		// still handle the crash.
		mDefaultHandler.uncaughtException(thread, throwable);
	}
	
	String mLogFilePath;
	public void init(String logFilePath, Context context) {
		mContext = context;
		mLogFilePath = logFilePath;
		File f = new File(mLogFilePath);
		File parent = f.getParentFile();
		if(!parent.exists()) {
			parent.mkdirs();
		}
		// The old handler is saved before this one replaces it so that uncaughtException can
		// forward to it; a crash is only logged after init has run.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * Appends one entry: a blank line, then "time E/tag", then the message on its own line, then
	 * the stack trace when tr is not null.
	 */
	public static synchronized void writeLog(File outputFile, String tag, String message, Throwable tr) {
		outputFile.getParentFile().mkdirs();
		if (!outputFile.exists()) {
			try {
				outputFile.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		Calendar calendar = Calendar.getInstance();
		String time = timeFormat.format(calendar.getTime());
		synchronized (outputFile) {
			FileWriter fileWriter = null;
			BufferedWriter bufferedWriter = null;
			PrintWriter printWriter = null;
			try {

				// The true flag opens the file in append mode, so earlier entries are kept.
				fileWriter = new FileWriter(outputFile, true);
				bufferedWriter = new BufferedWriter(fileWriter);
				printWriter = new PrintWriter(fileWriter);
				bufferedWriter.append('\n').append(time).append(" ").append('E').append('/').append(tag).append('\n').append(message).append('\n');
				// Both writers end at the same FileWriter, so the buffered header is flushed
				// before the trace is printed; without this flush the header could land after the
				// trace.
				bufferedWriter.flush();
				// A failed write throws an IOException, which the empty catch swallows, so the
				// entry is silently lost.
				if (tr != null) {
					tr.printStackTrace(printWriter);
				}
				printWriter.flush();
				fileWriter.flush();

			} catch (IOException ex) {
			} finally {
				// closeQuietly skips null writers and ignores close failures, so a writer that was
				// never created does no harm here.
				closeQuietly(fileWriter);
				closeQuietly(bufferedWriter);
				closeQuietly(printWriter);
			}
		}
	}

	public static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * Returns the instance created when the class loads; the private constructor makes this the
	 * only way to get one.
	 */
	public static CrashHandler instance() {
		return crashHandler;
	}
}

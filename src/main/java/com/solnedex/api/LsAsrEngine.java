/*
 * Provides a singleton speech-recognition front end that drives an online engine, an offline
 * engine or both, feeds them microphone audio and reports results, errors, mic levels and record
 * events to an LsAsrListener. InitAsync checks the authorities string and runs an EngineInitTask,
 * and onTaskEnd then creates the engines chosen by the init mode and moves to STATE_INITIALIZED.
 * start/startGrade go through doStart and startEngineInternal, which pick one engine, create a
 * fresh AudioQueue for it and register this object with RecordManager. The record callbacks
 * (onRecordStart, onRecordProcess, onRecordStop) run voice activity detection and fill the queue,
 * while the engine callbacks (onResult, onError) move mCurState to FINISH or INTERUPT. mCurState
 * is the shared state that every entry point checks, and stop/record-restart requests go through
 * mHandler as MSG_STOP_RECORD and MSG_START_ENGINE messages.
 */
package com.solnedex.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.solnedex.impl.AsrConfig;
import com.solnedex.impl.AsrLogger;
import com.solnedex.impl.AudioQueue;
import com.solnedex.impl.OfflineEngine;
import com.solnedex.impl.RecognitionEngine2;
import com.solnedex.impl.RecordListener;
import com.solnedex.impl.RecordManager;
import com.solnedex.impl.VADNative;
import com.solnedex.util.EngineInitTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 语音识别引擎类
 *  <p> 使用语音识别引擎, 首先需要调用InitAsync异步初始化引擎
 *  <p>  启动识别时调用 start() 方法, 该函数内部调用 startEngineInternal() 启动了语音识别引擎,正常情况下,识别到语音后将调用 onResult() 回调函数
 *  <p>  调用 stop() 方法停止识别, 此时仍能收到最终结果的回调
 *  <p>  识别出现错误时将调用 onError() 回调函数
 *  <p>  使用多线程方式初始化, 应当防止在初始完成之前调用start
  */
public class LsAsrEngine implements OfflineEngine.ResultListener, com.solnedex.impl.AsrCallbacks.ResultListener,
		RecordListener,EngineInitTask.TaskListener{

	/**
	 * 引擎运行的不同模式
	 * <p>ONLINE 使用在线引擎
	 * <p>OFFLINE 使用离线引擎
	 * <p>BOTH 初始化的时候全部初始化
	  */
	public enum InitMode {
		/** 在线模式  */
		ONLINE,
		/** 离线模式*/
		OFFLINE,
		/**全部初始化*/
		BOTH
	} // end InitMode

	/**
	 * 启动引擎的不同模式
	 *  <p>ONLINE 使用在线引擎
	 *  <p>OFFLINE 使用离线引擎
	 *  <p>AUTO 自动选择引擎
	 */
	public enum LaunchMode {
		/**在线引擎*/
		ONLINE,
		/**离线引擎**/
		OFFLINE,
		/**自动选择**/
		AUTO
	} // end LaunchMode

	/**
	 * 引擎初始化完成的回调接口
	 * <p> 例如在调用InitAsync传入本接口以监听初始情况
	  */
	public interface OnInitListener {
		/**
		 * 始化完成
		 * @param error  初始化失败的错误信息, 初始化成功时错误信息为null
		 */
		void onInitEnd(LsError error);
	} // end OnInitListener

	/**
	 * 引擎没有初始化
	 */
	public final static int STATE_UNINITIALIZED = 0;
	/**
	 * 引擎正在初始化
	 */
	public final static int STATE_INITIALIZING = 1;
	/**
	 * 引擎初始化结束
	 */
	public final static int STATE_INITIALIZED = 2;
	/**
	 * 引擎正在启动
	 */
	public final static int STATE_STARTING = 3;
	/**
	 * 引擎正在运行识别过程
	 */
	public final static int STATE_STARTED = 4;
	/**
	 * 引擎正在识别取词过程
	 */
	public final static int STATE_STOP = 5;
	/**
	 * 引擎结果被取消，待结束
	 */
	public final static int STATE_CANCEL = 7;
	/**
	 * 引擎识别结束，待关闭
	 */
	public final static int STATE_FINISH = 8;
	/**
	 * 引擎识别异常，待关闭
	 */
	public final static int STATE_INTERUPT = 9;

	/**
	 * 启动录音
	 */
	public final static int MSG_START_ENGINE = 1;
	/**
	 * 停止录音
	 */
	public final static int MSG_STOP_RECORD = 0;

	final String TAG = LsAsrEngine.class.getName();
	private Context mContext;
	/**
	 * 在线识别引擎
	 */
	private RecognitionEngine2 mOnlineEngine = null;
	/**
	 * 离线识别引擎
	 */
	private OfflineEngine mOfflineEngine = null;
	/**
	 * A new queue is created for each session in startEngineInternal and handed to the started
	 * engine; onRecordProcess writes to it and does nothing while it is null.
	 */
	private AudioQueue mRecordQueue = null;
	/**
	 * Set by InitAsync and called at most once per init attempt, either on an authorities failure
	 * or from onTaskEnd.
	 */
	private OnInitListener mInitListener = null;
	/**
	 * 识别监听器
	 */
	private LsAsrListener mAsrListener = null;
	/**
	 * 配置信息
	 */
	private AsrConfig mAsrInfo = null;
	/**
	 * 当前引擎状态
	 */
	private int mCurState = STATE_UNINITIALIZED;
	/**
	 * 是否初始化
	 */
	private boolean mIsInited = false;
	/**
	 * Set in onTaskEnd according to the init mode, read by checkMode, and cleared by release.
	 */
	private boolean mIsOnlineInited = false;
	private boolean mIsOfflineInited = false;

	/**
	 * Decides which engines onTaskEnd creates and how LaunchMode.AUTO is resolved.
	 */
	private InitMode mEngineInitMode;
	/**
	 * Set by doStart; startEngineInternal replaces AUTO with ONLINE or OFFLINE before it is used,
	 * so at most one engine starts per session.
	 */
	private LaunchMode mEngineLaunchMode;
	/**
	 * Record which engine actually started in this session; cancel and onRecordStop act only on
	 * those.
	 */
	private boolean mStartOnlineEngine = false;
	private boolean mStartOfflineEngine = false;

	/**
	 * Holds a server address given before the online engine exists; onTaskEnd applies it under
	 * mLockSetServerAddr.
	 */
	private String mCustomIp = null;
	private short mCustomPort = 0;

	private static LsAsrEngine s_instance = null;
	/**
	 * Created lazily in onRecordStart and reused with reset() on later recordings; release() frees
	 * it.
	 */
	VADNative mVadCheck = null;

	/**
	 * Three slots for chunks seen while silence nears the sentence-split threshold;
	 * onRecordProcess queues them when a sentence ends, and onRecordStart clears them.
	 */
	private byte[][] mSilenceRecordCache = new byte[3][];

	private Object mLockSetServerAddr = new Object();

	// 过滤开始时回声消除效果不好的几帧语音
	private int mSkipTime = 0;
	/**
	 * Counts chunks in a row reported with echoErrorLevel 1; it is reset on each new recording and
	 * on any chunk with another level.
	 */
	private int mCountEchoCancel = 0;
	boolean mIsVadCheckOn;
	private SoundPool mSoundPool;// 声音池
	/**
	 * Maps each sound name to the ID returned by SoundPool.load, which playSoundEffect passes to
	 * play.
	 */
	private HashMap<String, Integer> mHashMap;// 声音池中不同音频的streamID
	/**
	 * Opened per recording by prepareSaveRecordFile (null when saving is off or fails) and closed
	 * in onRecordStop.
	 */
	private BufferedOutputStream mBosSaveLocalFile;
	/**
	 * The stream ID of the last play call, which stopSoundEffect stops, for example to end the
	 * looping wait sound.
	 */
	private int mLastPlayedSreamId;
 
	/**
	 * When true, starting and stopping leave the RecordManager listener registration alone, and
	 * the start sound does not set frames to discard.
	 */
	boolean mUsingResidentRecord;
	
	// 需要手工维护第一步语法使用到的变量
	private String mGradeWord;
	/**
	 * True from the first VAD speech frame until a sentence split or the end of recording;
	 * onRecordStop uses it to report NO_VALID_SPEECH.
	 */
	private boolean mIsInSpeech;
	/**
	 * Whether the queue head has already been trimmed and setSpeechStart called for the current
	 * sentence.
	 */
	boolean mIsNotifySpeechStart;	
	/**
	 * Number of speech frames in the current run; a speech frame after any silence restarts it at
	 * 1.
	 */
	int mVoiceFrameCount;
	/**
	 * Number of consecutive silent frames; each speech frame resets it. The code compares it with
	 * millisecond settings divided by 10, so one 320-byte frame counts as 10 ms.
	 */
	int mSilenceFrameCount;
	/**
	 * Silence limit in ms before any speech is found; 4000 through the two-argument start gives
	 * 400 frames.
	 */
	int mCustomSilenceTimeout;
	boolean mIsFindSpeech;
	/**
	 * While positive, whole chunks are dropped and their frame count is subtracted;
	 * playStartSoundEffect sets it to 60.
	 */
	int mFrameNumToDiscard;
	private MediaPlayer mMediaPlayer;

	/**
	 * 构造函数
	 */
	private LsAsrEngine() {}

	/**
	 * 检查当前引擎资源情况
	 * 根据不同的规则启动引擎
	 * @return
	 */
	private boolean checkMode() {
		// AUTO falls through to false, but startEngineInternal resolves AUTO before calling this.
		// The check fails when the requested engine was not loaded, e.g. ONLINE after InitAsync
		// with InitMode.OFFLINE.
		if (mEngineLaunchMode == LaunchMode.ONLINE) {
			return isLoadedOnlineRes();
		} else if (mEngineLaunchMode == LaunchMode.OFFLINE) {
			return isLoadedOfflineRes();
		}
		return false;
	} // end checkMode

	/**
	 * 内部启动引擎函数
	 * @param mode 要启动引擎的方式，从在线引擎 (LaunchMode.ONLINE), 离线引擎 (LaunchMode.OFFLINE) 和自动切换引擎 (LaunchMode.AUTO) 中选择
	 * @param listener 识别结果监听器
	 * @param silenceLength 判断是否采集完一句语音的静音物理长度
	 * @param grade 语法,即语法文件,提供语法规则 辅助引擎识别
	 */
	private void doStart(LaunchMode mode, LsAsrListener listener, int silenceLength, String grade) {
		// The arguments are stored before the state checks so that sendError reports the rejection
		// to this call's listener.
		mAsrListener = listener;
		mEngineLaunchMode = mode;
		mCustomSilenceTimeout = silenceLength;
		mGradeWord = grade;
		AsrLogger.log(TAG, "doStart , mCurState = " +  mCurState);
		// Only INITIALIZED, CANCEL, FINISH and INTERUPT reach startEngineInternal; every other
		// state is rejected with a matching error.
		if (mCurState == STATE_UNINITIALIZED) {
			sendError(new LsError(LsError.ENGINE_UNINITIALIZED, LsError.NORMAL_ERR));
			return;
		} else if (mCurState == STATE_INITIALIZING) {
			sendError(new LsError(LsError.ENGINE_STATE_INITIALIZING, LsError.NORMAL_ERR));
			return;
		} else if (mCurState == STATE_STARTING) {
			sendError(new LsError(LsError.ENGINE_STATE_STARTING, LsError.NORMAL_ERR));
			return;
		} else if (mCurState == STATE_STARTED) {
			sendError(new LsError(LsError.ENGINE_STATE_STARTED, LsError.NORMAL_ERR));
			return;
		} else if (mCurState == STATE_STOP) {
			sendError(new LsError(LsError.ENGINE_STATE_STOP, LsError.NORMAL_ERR));
			return;
		} else {
			startEngineInternal(grade);
		}
	} // end doStart

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Releasing and clearing the singleton lets a later getInstance build a fresh engine.
		release();
		s_instance = null;
	} // end finalize

	/**
	 * 获取对象 语音识别引擎实例
	 * @return s_instance LsAsrEngine唯一实例
	 */
	public synchronized static LsAsrEngine getInstance() {
		// Synchronized lazy creation, so concurrent callers get the same instance.
		if (null == s_instance) {
			Log.i("LsAsrEngine","new LsAsrEngine()");
			s_instance = new LsAsrEngine();
		}
		return s_instance;
	} // end getInstance

	/**
	 * 初始化声音池
	 * @throws IOException
	 */
	private void initSoundPool() throws IOException {
		AsrLogger.log(TAG, "initSoundPool");
		// Built only once per SoundPool, with one stream at a time. It loads each name from index
		// 1 of AsrLogger.soundNames as <filesDir>/<name>.wav, so index 0 is not loaded.
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			mHashMap = new HashMap<String, Integer>();
			for (int i = 1; i < AsrLogger.soundNames.length; i++) {
				String path = mContext.getFilesDir().getAbsolutePath() + "/" + AsrLogger.soundNames[i] + ".wav";
				// 加载音乐文件
				int musicId = mSoundPool.load(path, 1);
				// 将音效ID放入集合中
				mHashMap.put(AsrLogger.soundNames[i], musicId);
			}
		}
	}

	/**
	 * 判断是否启动离线引擎
	 * @return mEngineLaunchMode 指定离线启动引擎
	 */
	private boolean launchOfflineEngine() {
		return mEngineLaunchMode == LaunchMode.OFFLINE;
	} // end launchOfflineEngine

	/**
	 * 判断是否启动在线引擎
	 * @return mEngineLaunchMode 指定在线启动引擎
	 */
	private boolean launchOnlineEngine() {
		return mEngineLaunchMode == LaunchMode.ONLINE;
	} // end launchOnlineEngine

	/**
	 * 播放名称匹配的音效
	 * @param soundName 音效名称
	 */
	private void playSoundEffect(String soundName) {
		if(this.mSoundPool != null) {
			if (mAsrInfo.isSoundEffectEnabled()) {
				AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Volume follows the music stream, e.g. current 7 of max 15 gives 0.47 for both
				// channels.
				float volume = streamVolumeCurrent / streamVolumeMax;
				
				if (soundName == "asr_wait") {
					// A loop count of 30 repeats the wait sound until stopSoundEffect stops it or
					// it runs out; the result and error sounds play once, and other names play
					// nothing.
					mLastPlayedSreamId = mSoundPool.play(mHashMap.get(soundName),volume , volume, 1, 30, 1);//循环
				} else if(soundName == "asr_result") {
					mLastPlayedSreamId = mSoundPool.play(mHashMap.get(soundName),volume , volume, 1, 0, 1);				
				} else if (soundName == "asr_error") {
					mLastPlayedSreamId = mSoundPool.play(mHashMap.get(soundName),volume , volume, 1, 0, 1);	
				}
			}
		}
	}

	/**
	 * 获取格式匹配的文件输出流
	 * @return BufferedOutputStream 匹配的文件输出流
	 */
	private BufferedOutputStream prepareSaveRecordFile() {
		BufferedOutputStream output = null;
		// Cleared first so that a disabled or failed save leaves the last record file empty
		// instead of naming the previous recording.
		mAsrInfo.setLastRecordFile("");
		if (mAsrInfo.isSaveRecordEnabled()) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sendError(new LsError(LsError.INVALID_SDCARD, LsError.NORMAL_ERR));
			} else {
				String dirPath = mAsrInfo.getSaveRecordDir(); 
				if (!dirPath.endsWith("/")) {
					dirPath += "/";
				}
				File file = new File(dirPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				// The file is named <current millis>.<save format> inside the save directory, and
				// that same name (without the directory) is stored as the last record file.
				String fileName = String.valueOf(System.currentTimeMillis());
				
				final File o_file = new File(file, fileName + "." +mAsrInfo.getSaveRecordFormat());
				mAsrInfo.setLastRecordFile(fileName + "." +mAsrInfo.getSaveRecordFormat());
				try {
					output = new BufferedOutputStream(new FileOutputStream(o_file));
				} catch (Exception e) {
					e.printStackTrace();
					sendError(new LsError(LsError.INVALID_SDCARD, LsError.NORMAL_ERR));
				}
			}
		}
		// Null means nothing is saved; saveRecordFile ignores a null stream.
		return output;
	}

	/**
	 * 发送错误信息
	 * @param error
	 */
	private void sendError(LsError error) {
		AsrLogger.log(TAG, "sendError in...");
		// A null error is ignored; otherwise the error goes straight to the listener set by the
		// last doStart.
		if (null != error) {
			AsrLogger.log(TAG, "send err msg = " + error.getErrMsg());
			mAsrListener.onError(error);
		}
	} // end sendError

	/**
	 * 设置是否使用常驻录音
	 * @param record
	 */
	private void setResidentRecord(boolean record) {
		mUsingResidentRecord = record;
	}

	/**
	 * 内部启动引擎
	 * @param grade 语法文件
	 */
	final void startEngineInternal(String grade) {
		// A start that is already queued makes this call a no-op.
		if (mHandler.hasMessages(MSG_START_ENGINE)) {
			AsrLogger.log(TAG, "doStart , already send MSG_START_ENGINE");
			return;
		}
		if (mHandler.hasMessages(MSG_STOP_RECORD)) {
			AsrLogger.log(TAG, "doStart , should stop record before restart!");
			// While a stop-record message is pending, the start is posted again, with grade as the
			// message object, 200 ms later instead of starting now, so that the old recording
			// stops first.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_ENGINE, grade), 200);
			return;
		}
		
		// check network
		boolean isNetworkOk = false;
		ConnectivityManager connMgr = (ConnectivityManager)
				mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// The network counts as usable only when an active network exists and reports itself
		// available.
		if (networkInfo != null && networkInfo.isAvailable()) {
			isNetworkOk = true;
		}

		// 根据网络情况以及配置情况,决定启动哪个引擎,在此时赋值给mEngineLaunchMode
		if (mEngineLaunchMode == LaunchMode.AUTO) {
			// For AUTO, a single-engine init mode decides; with BOTH, the network decides, e.g.
			// BOTH with no network gives OFFLINE.
			if (mEngineInitMode == InitMode.ONLINE) {
				mEngineLaunchMode = LaunchMode.ONLINE;
			} else if (mEngineInitMode == InitMode.OFFLINE) {
				mEngineLaunchMode = LaunchMode.OFFLINE;
			} else if (isNetworkOk) {
				mEngineLaunchMode = LaunchMode.ONLINE;
			} else {
				mEngineLaunchMode = LaunchMode.OFFLINE;
			}
		}

		// After an error the chosen engine is prepared again: the online session is reset (only
		// with network) or the offline engine is reloaded.
		if (mCurState == STATE_INTERUPT) {
			if (isNetworkOk && launchOnlineEngine()) {
				mOnlineEngine.resetSession();
			}
			if (launchOfflineEngine()) {
				mOfflineEngine.reload();
			}
		}

		if (!checkMode()) {
			// 设置的模式与当前环境限制了识别引擎的使用
			sendError(new LsError(LsError.INVALID_LAUNCH_MODE));
			return;
		}

		mStartOnlineEngine = false;
		mStartOfflineEngine = false;
		// Launch mode is a single value here, so at most one of the two blocks below starts an
		// engine on this queue.
		mRecordQueue = new AudioQueue();
		if (launchOnlineEngine()) {
			// Online mode without network reports CHECK_NETWORK_FAIL and leaves both start flags
			// false, so the state does not change.
			if (isNetworkOk) {
				if (mOnlineEngine.startRecognize(mRecordQueue, this, grade)) {
					mStartOnlineEngine = true;
				} else {
					sendError(new LsError(LsError.START_ONLINE_ENGINE_FAILED));
				}
			} else {
				sendError(new LsError(LsError.CHECK_NETWORK_FAIL));
			}
		}

		if(launchOfflineEngine()){
			if (mOfflineEngine.startRecognition(mRecordQueue, this)) {
				mStartOfflineEngine = true;
			} else {
				sendError(new LsError(LsError.START_OFFLINE_ENGINE_FAILED));
			}
		}

		// The state becomes STARTING only if an engine started; the move to STARTED happens in
		// onRecordStart.
		if (mStartOnlineEngine || mStartOfflineEngine) {
			AsrLogger.log(TAG, "cur state , mCurState = " + mCurState);
			mCurState = STATE_STARTING;
			// With resident recording the listener stays registered, so nothing is added here.
			if (!mUsingResidentRecord) {
				RecordManager.getInstance().addListener(this);
			}
		}
	} // end startEngineInternal

	/**
	 * 停止录音
	 */
	final void stopRecord() {
		// Mirrors the registration in startEngineInternal: a resident recorder keeps this
		// listener.
		if (!mUsingResidentRecord) {
			RecordManager.getInstance().unregisterListener(this);
		}
	} // end stopRecord

	// ************************************************************************
	// Public Method
	// ************************************************************************
	/**
	 * 根据指定的模式,异步初始化引擎
	 * @param context 上下文
	 * @param mode 根据不同的模式加载引擎
	 * @param authorities 授权信息
	 * @param listener 初始化监听器
	 */
	public void InitAsync(Context context, InitMode mode, String authorities, OnInitListener listener) {
		synchronized (this) {
			// A second call during or after initialization is ignored; release() resets mIsInited
			// so that a new init can run.
			if (mIsInited || mCurState == STATE_INITIALIZING) {
				return;
			} else {
				mCurState = STATE_INITIALIZING;
			}
 
			mContext = context;
			mEngineInitMode = mode;
			mInitListener = listener;

			// 获取配置类实例
			mAsrInfo = new AsrConfig(mContext);
			
			RecordManager.getInstance().setAudioManager(
					(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));

			// 密钥校验
			if (!mAsrInfo.loadAuthorities(authorities)) {
				// 内部密钥错误
				if (null != mInitListener) {
					// An authorities failure ends initialization right away with error code 1000
					// and puts the state back to UNINITIALIZED.
					mInitListener.onInitEnd(new LsError(1000));
				}
				mCurState = STATE_UNINITIALIZED;
				return;
			}
			// 校验密钥成功,初始化模式
			EngineInitTask task = new EngineInitTask(context, this);
			// The task receives the init mode's name and reports back through onTaskEnd.
			task.execute(new String[] { mEngineInitMode.toString() });
		}
		return;
	} // end InitAsync

	/**
	 * 取消本次识别
	 */
	public void cancel() {
		// Stopping the sound first also ends a looping wait sound started by onRecordStop.
		stopSoundEffect(); 	
		if (mCurState == STATE_STARTING
				|| mCurState == STATE_STARTED
				|| mCurState == STATE_STOP) {
			if (mStartOnlineEngine) {
				this.mOnlineEngine.requestStop();
			}
			if (mStartOfflineEngine) {
				this.mOfflineEngine.requestStop();
			}
			// In STATE_STOP the recording has already been stopped, so only the engines are told
			// to stop.
			if (mCurState != STATE_STOP) {
				mHandler.sendEmptyMessage(MSG_STOP_RECORD);
			}
			// CANCEL makes onError ignore late errors and makes onResult drop results;
			// onRecordStop still calls finishAdding on the queue.
			mCurState = STATE_CANCEL;
		}
	} // end cancel

	/**
	 * 释放所有资源
	 */
	public void release() {
		AsrLogger.log(TAG, "release()");
		if (null != mVadCheck) {
			mVadCheck.release();
			mVadCheck = null;
		}
		if (null != mOnlineEngine) {
			mOnlineEngine.release();
			mOnlineEngine = null;
		}
		if (null != mOfflineEngine) {
			mOfflineEngine.release();
			mOfflineEngine = null;
		}
		mRecordQueue = null;
		// mAsrInfo is null from here until the next InitAsync, and the methods that read it need
		// it set.
		mAsrInfo = null;
		if (mSoundPool != null){
			mSoundPool.release();
			mSoundPool = null;
		}
		if(mMediaPlayer != null){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mIsInited = false;
		mIsOnlineInited = false;
		mIsOfflineInited = false;
		// UNINITIALIZED makes doStart reject starts until InitAsync runs again.
		mCurState = STATE_UNINITIALIZED;
	} // end release

	/**
	 * 记录引擎的当前状态
	 * @see LsAsrEngine#STATE_UNINITIALIZED
	 * @see LsAsrEngine#STATE_INITIALIZING
	 * @see LsAsrEngine#STATE_INITIALIZED
	 * @see LsAsrEngine#STATE_STARTING
	 * @see LsAsrEngine#STATE_STARTED
	 * @see LsAsrEngine#STATE_STOP
	 * @see LsAsrEngine#STATE_CANCEL
	 * @see LsAsrEngine#STATE_FINISH
	 * @see LsAsrEngine#STATE_INTERUPT
	 * @return
	 */
	public int getEngineState() {
		return mCurState;
	} // end getEngineState

	/**
	 * 获取记录结果文件的路径
	 * @return 记录结果文件的路径
	 */
	public String getLastRecordedFilename() {
		return mAsrInfo.getLastRecordFile();
	} // end getLastRecordedFilename

	/**
	 * 判断是否识别到音频
	 * @return 是或者否在检测到语音中
	 */
	public boolean isInSpeech() {
		return this.mIsInSpeech;
	} // end isInSpeech

	/**
	 * 判断引擎是否已经初始化
	 * @return 引擎是否已经初始化
	 */
	public boolean isInitialized() {
		return mIsInited;
	} // end isInitialized

	/**
	 * 判断在线识别引擎资源是否已经加载
	 * @return 在线识别引擎资源是否已经加载
	 */
	boolean isLoadedOnlineRes() {
		return mIsOnlineInited;
	} // end isLoadedOnlineRes

	/**
	 * 判断离线识别引擎资源是否已经加载
	 * @return 离线识别引擎资源是否已经加载
	 */
	boolean isLoadedOfflineRes() {
		return mIsOfflineInited;
	} // end isLoadedOfflineRes

	/**
	 * 识别错误处理
	 */
	@Override
	public void onError(LsError error) {
		AsrLogger.log(TAG, "onEnd , mCurState = " + mCurState + ",error = " + error.getErrMsg());
		// After cancel or a final result, engine errors are not reported.
		if (mCurState == STATE_CANCEL || mCurState == STATE_FINISH) {
			return;
		}

		playSoundEffect("asr_error");

		// An error of type 1 during recording also stops the recorder; in STOP it is already
		// stopped.
		if (error.getErrType() == 1 && mCurState != STATE_STOP) {
			mHandler.sendEmptyMessage(MSG_STOP_RECORD);
		}
		// INTERUPT makes the next start reset the online session or reload the offline engine.
		mCurState = STATE_INTERUPT;
		mAsrListener.onError(error);
	}

	/**
	 * 语音实时波动回调
	 * @param arg 语音波动数据
	 */
	@Override
	public void onMicLevelChange(float arg) {
		// Levels are forwarded only while recognition is running.
		if (mCurState == STATE_STARTED) {
			mAsrListener.onMicLevelChange(arg);
		}
	}

	/**
	 * 开启录音回调
	 */
	@Override
	public void onRecordCreate() {
		AsrLogger.log(TAG, "onRecordCreate in");
		// Each new recording restarts the echo-skip count used by onRecordProcess.
		mCountEchoCancel = 0;
		if(mAsrInfo.isSoundEffectEnabled()) {
			playStartSoundEffect();
		}
	}

	/** 
	 * 录音错误回调
	 * @param error Error异常
	 */
	@Override
	public void onRecordError(LsError error) {
		AsrLogger.log(TAG, "onRecordError = " + error.getErrMsg());
		// Record errors count only while starting or running; type 1 also moves the state to
		// INTERUPT, while other types are forwarded without a state change.
		if (mCurState == STATE_STARTING || mCurState == STATE_STARTED) {
			// 如果录音出错则直接停止识别
			if (error.getErrType() == 1) {				
				playSoundEffect("asr_error");

				mCurState = STATE_INTERUPT;
			}
			mAsrListener.onError(error);
		}
	}

	/**
	 * 录音产生的数据处理回调
	 * @param data 录音产生的二进制数据
	 * @param echoErrorLevel 录音效果等级
	 */
	@Override
	public void onRecordProcess(byte[] data, int echoErrorLevel) {
		if (echoErrorLevel == 1) {
			// Chunks flagged 1 are dropped until mSkipTime/100 of them have passed, e.g. 500 ms
			// drops the first 5 flagged chunks; another level resets the count.
			if (++mCountEchoCancel <= mSkipTime / 100) {
				return;
			}
		} else {
			mCountEchoCancel = 0;
		}

		if (null == mRecordQueue) {
			return;
		}

		if (mCurState != STATE_STARTED) {
			return;
		}

		// Frames are 320 bytes, e.g. a 3200-byte chunk gives 10 frames; trailing bytes that do not
		// fill a frame are saved and queued but not passed to the VAD.
		int num = data.length / 320;
		if (mFrameNumToDiscard > 0) {
			// With the 60 frames set for the start sound and 10-frame chunks, the first 6 chunks
			// are dropped.
			mFrameNumToDiscard -= num;
			return;
		}

		// The raw chunk is saved before VAD, so the file holds everything after the discarded
		// lead-in, including chunks the queue trims later.
		saveRecordFile(mBosSaveLocalFile, data, 0, data.length);

		// 判断语音端点
		if (!mIsVadCheckOn) {
			// Without VAD, every chunk is queued with flag 0 and the recording ends only through
			// stop() or cancel().
			this.mRecordQueue.addRecordWithFlag(data, 0, echoErrorLevel);
			return;
		}

		int result = 0;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		byte[] readData = new byte[320];
		int i = 0;
		try {
		for (; i < num; i++) {
			dis.read(readData, 0, readData.length);
			
			result = this.mVadCheck.process(readData, readData.length);
			if (result == VADNative.VAD_SILENCE) {
				/* 本帧静音处理代码 */
				mSilenceFrameCount++;

			} else if (result == VADNative.VAD_SPEECH) {
				/* 本帧有声音处理代码 */
				if (mSilenceFrameCount > 0) {
					mVoiceFrameCount = 0;
				}
				mVoiceFrameCount++;
				mSilenceFrameCount = 0;
				mIsInSpeech = true;
				mIsFindSpeech = true;
			}
			
			if (mIsInSpeech) {

				// 通知有新句子开始
				if (!this.mIsNotifySpeechStart) {
					// 调整
					mRecordQueue.removeHead(mRecordQueue.getCurrentSize() - 5);
					mRecordQueue.setSpeechStart();

					this.mIsNotifySpeechStart = true;
				}
 
				// 有语法时, 说话内容足够长或额外静音足够长才断句
				if (mSilenceFrameCount >= (mAsrInfo.getVadSilenceTime() / 10)
						&& (mGradeWord == null
						|| mVoiceFrameCount > 50
						|| mSilenceFrameCount - 50 >= (mAsrInfo.getVadSilenceTime() / 10))) {
					AsrLogger.log(TAG, "mVoiceFrameCount =" + mVoiceFrameCount + ", mSilenceFrameCount =" + mSilenceFrameCount);
					// The silence time is turned into a chunk count and reduced by 5, e.g. 800 ms
					// with 10-frame chunks gives 800/100 - 5 = 3 chunks removed from the tail.
					mRecordQueue.removeTail(
							mAsrInfo.getVadSilenceTime()/ (num * 10) - 5);
					break;
				}

			} else {
				// Before any speech, silence alone ends the recording once it reaches the custom
				// timeout, e.g. 4000 ms gives 400 frames.
				if (mSilenceFrameCount >= (mCustomSilenceTimeout / 10)) {
					break;
				}
			}

		}

		dis.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		 
		// i equals num only if no frame hit a break; a break skips queueing this chunk and posts a
		// stop instead.
		if (i==num) {//没有断句过
			if (mIsInSpeech && mAsrInfo.isSentenceSplitEnabled()
			) {
				// With sentence silence S ms and T = S/10 frames, the chunk is cached in slot 0, 1
				// or 2 when the silence count falls in [T-30, T-20), [T-20, T-10) or [T-10, T);
				// e.g. S = 1000 gives 70–79, 80–89 and 90–99. A later chunk in the same band
				// overwrites the slot.
				if (mSilenceFrameCount >= mAsrInfo.getSentenceSilenceTime() / 10 - 30
						&& mSilenceFrameCount <  mAsrInfo.getSentenceSilenceTime() / 10 - 20) {
					mSilenceRecordCache[0] = data;
				} else if (mSilenceFrameCount >= mAsrInfo.getSentenceSilenceTime() / 10- 20
						&& mSilenceFrameCount < mAsrInfo.getSentenceSilenceTime() / 10 - 10) {
					mSilenceRecordCache[1] = data;
				} else if (mSilenceFrameCount >= mAsrInfo.getSentenceSilenceTime() / 10 - 10
						&& mSilenceFrameCount < mAsrInfo.getSentenceSilenceTime() / 10) {
					mSilenceRecordCache[2] = data;
				}
				
				// At T silent frames the sentence ends. Slot 0 is queued with flag 2, the speech
				// state is reset so the next speech frame starts a new sentence, and slots 1 and 2
				// follow with flag 0.
				if (mSilenceFrameCount >= mAsrInfo.getSentenceSilenceTime() / 10) {
					AsrLogger.log(TAG, "detect SPEECH_END");
					mRecordQueue.addRecordWithFlag(mSilenceRecordCache[0],
							2, echoErrorLevel);
					this.mIsInSpeech = false;
					mSilenceFrameCount = 0;
					mIsNotifySpeechStart = false;

					this.mRecordQueue.addRecordWithFlag(mSilenceRecordCache[1],
							0, echoErrorLevel);
					this.mRecordQueue.addRecordWithFlag(mSilenceRecordCache[2],
							0, echoErrorLevel);
				}
			}
			// The current chunk is always queued, after any sentence-end chunks.
			this.mRecordQueue.addRecordWithFlag(data, 0,
					echoErrorLevel);
		} else {
			// The stop goes through the handler, which is also what startEngineInternal checks to
			// delay a restart.
			mHandler.sendEmptyMessage(MSG_STOP_RECORD);
		}	
		AsrLogger.log(TAG, "silenceFrameCount = " + mSilenceFrameCount);
	}

	/**
	 * 录音开始回调
	 */
	@Override
	public void onRecordStart() {
		AsrLogger.log(TAG, "onRecordStart , mCurState = " + mCurState);
		if (mCurState == STATE_STARTING) {
			
			// The listener hears onRecordStart only on the STARTING to STARTED transition, while
			// the resets below run for every recording.
			mCurState = STATE_STARTED;
			mAsrListener.onRecordStart();
		}
		// 初始化变量
		mIsInSpeech = false;
		mSilenceFrameCount = 0;
		mVoiceFrameCount = 0;
		mIsFindSpeech = false;
		mIsNotifySpeechStart = false;
		mSilenceRecordCache[0] = null;
		mSilenceRecordCache[1] = null;
		mSilenceRecordCache[2] = null;

		// 初始化VAD环境,避免多次初始化造成泄露
		this.mIsVadCheckOn = mAsrInfo.isVadEnabled();
		// The VAD object is created and initialized only the first time, then reset, so it is not
		// initialized again on every recording.
		if (mIsVadCheckOn) {
			if (this.mVadCheck == null) {
				this.mVadCheck = new VADNative();
				int iRet = this.mVadCheck.init();
				AsrLogger.log(TAG, "vadInit = " + iRet);
			} else {
				this.mVadCheck.reset();
			}
		}

		// 准备本地保存文件
		mBosSaveLocalFile = prepareSaveRecordFile();
	}

	/**
	 * 录音停止回调
	 */
	@Override
	public void onRecordStop() {
		AsrLogger.log(TAG, "onRecordStop , mCurState = " + mCurState);
		// The sound and the STOP state are set before the no-speech check below. That check
		// therefore looks for STATE_STOP, which marks a recording that was running.
		if (mCurState == STATE_STARTED || mCurState == STATE_CANCEL) {
			if (mCurState == STATE_STARTED) {
				playSoundEffect("asr_wait");
				mCurState = STATE_STOP;
			}
			// The listener hears onRecordStop both for a normal stop and after cancel.
			mAsrListener.onRecordStop();
			if (null != mRecordQueue) {
				// Calling finishAdding marks the end of input for an engine started in this
				// session; a queue with no started engine is only logged.
				if (mStartOnlineEngine || mStartOfflineEngine) {
					this.mRecordQueue.finishAdding();
				} else {
					AsrLogger.log(TAG, "!!! wrong engine state !!!");
				}
			}
			// 当静音检测打开并且未检测到语音
			if (!this.mIsInSpeech && mAsrInfo.isVadEnabled() && mCurState == STATE_STOP) {
				// 立即返回用户错误信息
				AsrLogger.log(TAG, "onNoSpeechDetect");
				stopSoundEffect();
				mAsrListener.onError(new LsError(LsError.NO_VALID_SPEECH));
			}
		}
		// Clearing the flag here keeps isInSpeech() false between recordings.
		this.mIsInSpeech = false;
		try {
			if (mBosSaveLocalFile != null) {
				mBosSaveLocalFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 识别结果回调
	 * @param text 识别结果
	 * @param isLastResult 该识别结果是否是最后一个
	 */
	@Override
	public void onResult(String text, boolean isLastResult) {
		AsrLogger.log(TAG, "onResult , mCurState = " + mCurState + ", isLast = "
				+ isLastResult);
		// Results count only in STARTED or STOP; the last one plays the result sound and moves to
		// FINISH, so later errors are ignored.
		if (mCurState == STATE_STOP || mCurState == STATE_STARTED) {
			if (isLastResult) {
				playSoundEffect("asr_result");
				mCurState = STATE_FINISH;
			}
			mAsrListener.onResult(text, isLastResult);
		} else {
			// A result in any other state, e.g. after cancel, is dropped and stops the wait sound.
			stopSoundEffect();
		}
	} // end onResult

	/**
	 * 接口 初始化完成回调
	 * @param result 是否初始化成功
	 */
	@Override
	public void onTaskEnd(boolean result) {
		if (result) {
			try {
				// The sound pool is built before the engines; a failure only logs, and
				// playSoundEffect then does nothing while the pool is null.
				initSoundPool();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Holding the lock that setAsrServerAddress uses means an address set during init is
			// either stored in mCustomIp here or applied directly after mIsOnlineInited becomes
			// true.
			synchronized (mLockSetServerAddr) {
				if (mCustomIp != null) {
					mAsrInfo.setCustomServer(mCustomIp, mCustomPort);
				}

				if (mEngineInitMode == InitMode.ONLINE
						|| mEngineInitMode == InitMode.BOTH) {
					mOnlineEngine = RecognitionEngine2.getInstance();
					mOnlineEngine.init(mAsrInfo);
					mIsOnlineInited = true;
				}
			}

			// The offline engine is created outside the server-address lock because that lock
			// guards only the online configuration.
			if (mEngineInitMode == InitMode.OFFLINE
					|| mEngineInitMode == InitMode.BOTH) {
				mOfflineEngine = OfflineEngine.getInstance();
				mOfflineEngine.initialize(mContext, mAsrInfo);
				mIsOfflineInited = true;
			}
			// The listener is called after mIsInited is set, so a start() made from inside
			// onInitEnd sees the INITIALIZED state.
			synchronized (this) {
				mIsInited = true;
				mCurState = STATE_INITIALIZED;
			}
			if (null != mInitListener) {
				mInitListener.onInitEnd(null);
			}
		} else {
			// On failure the listener is called before the state returns to UNINITIALIZED.
			if (null != mInitListener) {
				mInitListener.onInitEnd(new LsError(LsError.LOAD_RES_FAILED));
			}
			synchronized (this) {
				mCurState = STATE_UNINITIALIZED;
			}
		}
	} // end onTaskEnd

	/**
	 * Handles MSG_START_ENGINE and MSG_STOP_RECORD, which start, cancel, stop, onError and
	 * onRecordProcess post.
	 */
	Handler mHandler = new EngineHandler(this);
	
	void playStartSoundEffect() {
		// One MediaPlayer is reused; reset() returns it to the idle state so that a new data
		// source can be set.
		if (this.mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		} else{
			mMediaPlayer.reset();
		}

		try {
			File file = new File(mContext.getFilesDir().getAbsolutePath() + "/asr_start" + ".wav");
			FileInputStream fis = new FileInputStream(file);
			mMediaPlayer.setDataSource(fis.getFD());
			// prepare() is synchronous, so the stream can be closed once it returns.
			this.mMediaPlayer.prepare();
			fis.close();
			if (!mUsingResidentRecord) {
				// Set only after a successful prepare, so a missing asr_start.wav drops no audio;
				// 60 frames are dropped from recognition while the start tone plays.
				mFrameNumToDiscard = 60;
			}
			this.mMediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 将结果数据写入文件流
	 * @param output 文件输出流
	 * @param data 需要写入的数据
	 * @param offset 需要写入数据的开始下标
	 * @param len 需要输出数据的长度
	 */
	void saveRecordFile(BufferedOutputStream output, byte[] data, int offset, int len) {
		if (null != output) {
			try {
				// Each failed write reports INVALID_SDCARD, so a full card may send one error per
				// chunk.
				output.write(data, offset, len);
			} catch (IOException e) {
				e.printStackTrace();
				sendError(new LsError(LsError.INVALID_SDCARD, LsError.NORMAL_ERR));
			}
		}
	} // end saveRecordFile

	/**
	 * 设置在线引擎服务器地址
	 *
	 * @param ip 服务器IP地址
	 * @param port 服务器端口
	 */
	public void setAsrServerAddress(String ip, short port) {
		// 以防接口在引擎初始化完成之前被调用
		synchronized (mLockSetServerAddr) {
			// Once the online engine exists, the address is applied at once and the connection is
			// reset only if setCustomServer reports true; before that it is stored for onTaskEnd.
			if (this.isLoadedOnlineRes()) {
				if (mAsrInfo.setCustomServer(ip, port)) {
					mOnlineEngine.resetConnect();
				}
			} else {
				mCustomIp = ip;
				mCustomPort = port;
			}
		}
	}

	/**开启日志
	 * @param isEnable 是否启用开关 true 启用
	 */
	public void setDebug(boolean isEnable) {
		AsrLogger.setDebug(isEnable);
	}

	/** 设置参数
	 * @param config 配置数据 key1=value1,key2=value2
	 * @throws LsError 配置数据出现错误，throw 错误对象
	 */
	public void setParams(String config) throws LsError {
		// Parses into the AsrConfig that InitAsync creates, so it needs InitAsync to have run.
		mAsrInfo.parseConfig(config);
	}

	/**
	 *用户设置录音数据来源
	 *@param recordSource 录音数据来源
	 */
	public void setRecordSource(int recordSource) {
		RecordManager.getInstance().setAudioSource(recordSource);
	}

	/**
	 * 录音开始时，跳过回声消除效果不好的语音
	 *@param timeMillis 跳过的时间(毫秒)
	 */
	public void setSkipInvalidEchoCancel(int timeMillis) {
		// onRecordProcess uses this as mSkipTime/100 chunks with echo level 1 to skip.
		mSkipTime = timeMillis;
	} // end setSkipInvalidEchoCancel



	/**
	 *用户启动识别引擎
	 *@param lanchMode 用户引擎启动模式
	 *@param asrListener 获取识别结果的监听器
	 */
	public void start(LaunchMode lanchMode, LsAsrListener asrListener) {
		// A 4000 ms silence timeout gives 400 silent frames before speech.
		start(lanchMode, asrListener, 4000);
	} // end start


	/**
	 *用户启动识别引擎
	 *@param lanchMode 用户引擎启动模式
	 *@param asrListener 获取识别结果的监听器
	 *@param silenceLength 判断识别完成的静音时间长度
	 */
	public void start(LaunchMode lanchMode, LsAsrListener asrListener, int silenceLength) {
		// No grammar, so the VAD ends a sentence on silence alone.
		doStart(lanchMode, asrListener, silenceLength, null);
	} // end start


	/**
	 *用户启动识别引擎
	 *@param lanchMode 用户引擎启动模式
	 *@param asrListener 获取识别结果的监听器
	 *@param customSilenceTimeout 判断识别完成的静音时间长度
	 *@param grade 语法文件内容
	 */
	public void startGrade(LaunchMode lanchMode, LsAsrListener asrListener,
						   int customSilenceTimeout, String grade) {
		doStart(lanchMode, asrListener, customSilenceTimeout, grade);
	}



	/**
	 * 停止识别, 此后仍会回调最终结果
	 */
	public void stop() {
		// Only a running recognition can be stopped; onRecordStop then moves to STOP and the final
		// result still arrives through onResult.
		if (mCurState == STATE_STARTED && mCurState != STATE_STOP) {
			mHandler.sendEmptyMessage(MSG_STOP_RECORD);
		}
	} // end stop
	
	
	void stopSoundEffect() {
		if (mSoundPool != null) {
			// Stops only the last played stream, which is enough because the pool plays one stream
			// at a time.
			mSoundPool.stop(mLastPlayedSreamId);
		}
	}
} // end class LsAsrEngine

/*
 * Carries a recognition error as a code, a severity type and a Chinese message that the
 * constructor looks up from string tables. Fatal codes start at 1000 and normal codes at 2000, and
 * each code's offset from its base picks the message in the matching ErrString array.
 * DialogHandler reads the type to choose how to show the message.
 */
package com.solnedex.api;

/**
 * 错误对象类
 */
public class LsError extends Exception {

	/**
	 * Fatal codes; WRONG_AUTH_PARAM is the base subtracted to index ErrString.fatal_error, so each
	 * constant must keep its position in that table, e.g. 1005 maps to index 5.
	 */
	public static final int WRONG_AUTH_PARAM = 1000; // 认证参数出错
	public static final int LOAD_RES_FAILED = 1001;  // 资源加载失败
	public static final int WRONG_ENGINE_STATE = 1002;     // 引擎状态错误、无法启动
	public static final int INVALID_LAUNCH_MODE = 1003;
	public static final int CHECK_NETWORK_FAIL = 1004;
	public static final int START_ONLINE_ENGINE_FAILED = 1005;  //在线引擎启动初始化失败
	public static final int ONLINE_CONNECT_FAILED = 1006; //网络连接失败
	public static final int ONLINE_CONNECT_TIMEOUT = 1007; //网络连接超时
	public static final int ONLINE_DATATRANS_ERROR = 1008; //数据传输错误
	public static final int ONLINE_DATATRANS_TIMEOUT = 1009; //数据传输超时
	public static final int ONLINE_COMMUNICATE_FAILED = 1010; //数据传异常
	public static final int ONLINE_AUTHORIZE_FAILED = 1011; //用户授权异常
	public static final int MEM_ALLOC_FAILED = 1012; //内存分配失败
	public static final int SYSTEM_CALL_FAILED = 1013; //系统调用失败
	public static final int RECORD_DEVICE_ABNORMAL = 1014; //麦克风状态异常
	public static final int START_RECORD_FAILED = 1015; // 启动录音失败
	public static final int START_OFFLINE_ENGINE_FAILED = 1016; //离线引擎初始化失败
	public static final int NO_VALID_SPEECH = 1017; //没有检测到说话
	public static final int ONLINE_MAX_SPEECH_TIMEOUT = 1018; //超过最大录音长度
	public static final int BAD_VARIABLE_POINTER = 1019; //坏变量指针
	
	/**
	 * Normal codes; ENGINE_UNINITIALIZED is the base for ErrString.normal_exception, e.g. 2021
	 * minus 2000 gives index 21, the entry marked 2021.
	 */
	public static final int ENGINE_UNINITIALIZED = 2000; //引擎未初始化
	public static final int SET_SPEECH_SAVING_FAILED = 2002; // 保存录音的参数设置错误
	public static final int INVALID_RECORD_FORMAT = 2003;  //不支持的录音格式
	public static final int INVALID_FILEPATH = 2004;
	public static final int INVALID_SAMPLING_RATE = 2005; //设置的采样率错误
	public static final int SET_VAD_FAILED = 2006; //端点检测参数错误
	public static final int INVALID_VAD_TIMEOUT = 2007;
	public static final int INVALID_SPEECH_MEXLEN = 2008; //设置的录音时长超出范围
	public static final int INVALID_RESULT_FORMAT = 2009; //返回结果的格式错误
	public static final int INVALID_WAITING_RESULT_TIMEOUT = 2010; //设置的识别结果返回超时时长超出范围
	public static final int INVALID_CONNECT_TIMEOUT = 2011; //设置的服务器连接超时时长超出范围
	public static final int INVALID_DATATRANS_TIMEOUT = 2012; //设置的数据传输超时时长超出范围
	public static final int SET_PARTIAL_RESULT_FAILED = 2013; //分段返回结果设置错误
	public static final int PARSE_PARAMS_FAILED = 2014; //参数解析错误
	public static final int INVALID_SDCARD = 2015; //无法保存录音到sd卡
	public static final int ENGINE_STATE_INITIALIZING = 2016; //引擎正在初始化
	public static final int ENGINE_STATE_STARTING = 2017; //引擎正在启动
	public static final int ENGINE_STATE_STARTED = 2018;  //引擎正在运行
	public static final int ENGINE_STATE_STOP = 2019; //正在识别
	public static final int ENGINE_STATE_CANCEL = 2020; //语音识别正在取消
	public static final int SET_PLAY_SOUND_FAILED = 2021; //设置播放音效失败
	public static final int SET_SEGMENTATION_FAILED = 2022; //设置语音分段失败
	public static final int INVALID_SEGMENTATION_TIMEOUT = 2023; //语音语音分段时长超出范围
	
	/**
	 * Error types given to the two-argument constructor; only FATAL_ERR and NORMAL_ERR select a
	 * message table.
	 */
	public static final int FATAL_ERR = 1;
	public static final int USER_OPERATION = 2;
	public static final int NORMAL_ERR = 0;

	private int mErrCode; 
	private int mErrType;
	private String mErrMsg = "";
	/**
	 * Defaults to -1; nothing in this class sets it.
	 */
	private int mEngineType = -1; 

	public int getEngineType() {
		return mEngineType;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	public int getErrType() {
		return mErrType;
	}
	
	/**
	 * A code given without a type is treated as fatal.
	 */
	public LsError(int errCode){
		this(errCode, FATAL_ERR);
	}
	
	public LsError(int errCode, int errType){
		mErrType = errType;
		// For a type other than FATAL_ERR or NORMAL_ERR, such as USER_OPERATION, neither branch
		// runs, so the code stays 0 and the message empty.
		if(mErrType == FATAL_ERR){
			int index = errCode - WRONG_AUTH_PARAM;
			// An out-of-range code, for example 2000 passed as fatal (index 1000), also leaves the
			// code 0 and the message empty rather than throwing.
			if(index >= 0 && index < ErrString.fatal_error.length){
				mErrMsg = ErrString.fatal_error[index];
				mErrCode = errCode;
			}
		}else if(mErrType == NORMAL_ERR){
			int index = errCode - ENGINE_UNINITIALIZED;
			if(index >= 0 && index < ErrString.normal_exception.length){
				mErrMsg = ErrString.normal_exception[index];
				mErrCode = errCode;
			}
		}
	}
	
	

	/**
	 * Message tables indexed by a code's offset from its base; both tables hold more entries than
	 * there are named constants, so codes up to 1028 and 2037 still resolve.
	 */
	public static class ErrString{

		public static final String user_operation [] = {"用户按下停止键",
			"用户按下取消键","用户按下返回键"};

		public static final String fatal_error [] = {"授权参数格式错误",	
			"资源加载失败",
			"引擎状态错误、无法启动",
			"无效的启动模式",
			"无网络、无法启动在线引擎",
			"在线引擎启动失败",
			"网络连接失败",
			"网络连接超时",
			"数据传输失败",
			"数据传输超时",
			"数据通信异常",
			"用户授权异常",
			"内存分配失败",
			"系统调用失败",
			"录音设备状态异常",
			"启动录音失败",
			"离线引擎启动失败",
			"你好像没有说话哦",
			"超过最大录音长度",
			"错误的指针变量",
			"录音时长超出范围",
			"返回结果格式不正确",
			"用户授权异常",
			"无法读写文件",
			"识别结果返回时长超出范围",
			"服务器连接时长超出范围",
			"数据传输时长超出范围",
			"库文件加载失败",
			"加载离线引擎失败"};
		
		public static final String normal_exception [] = {"引擎未初始化",    		//2000
			"超过最大录音长度",
			"录音保存参数设置失败",
			"无法支持的录音格式",
			"无效的文件路径",
			"不支持的采样率",
			"端点检测设置失败",
			"端点检测时长超出范围",
			"录音时长超出范围", 
			"无效的返回结果格式",
			"识别结果返回超时设置超出范围",
			"服务器连接超时设置超出范围",
			"数据传输超时设置超出范围",
			"设置分段结果返回失败",
			"参数解析失败",
			"无法保存录音到sdcard",
			"引擎正在初始化",
			"引擎正在启动",
			"引擎正在运行",
			"正在识别",
			"识别正在取消",
			"设置播放音效失败", //2021 
			"设置语音分段失败",
			"语音分段时长超出范围",
			"网络连接超时",
			"无效的参数",
			"无法解析的结果",
			"没有匹配的结果",
			"端点检测超时",
			"录音时长超时",
			"网络通信异常",
			"服务器通信失败",
			"您好像没有说话哦",
			"语音压缩失败",
			"内存分配失败",
			"在线异常离线不准确",
			"离线引擎激活失败,请检查网络状态.",
			"离线引擎过期"};

	}

}

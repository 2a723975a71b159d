/*
 * Object exposed to a WebView's JavaScript. Script can read the app version, ask for a fixed image
 * path, and trigger native actions by name; actions are relayed as messages to the Handler given
 * at construction.
 */
package com.mitenia.sesame.composition.common.util;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.view.CToast;

/**
 * 将java中的方法映射到js中。
 * <p/>
 *  js中调用   window.android.java中的方法名(参数...)  即可执行java中对应的方法。
 *
 * 注意的地方：
 * DROID_4.2以上（包括4.2）版本的WebView，对于消息的安全更加注意了。
 * 所有参与JS调用Android方法声明，添加的Java类的所有可调用方法，必须在前面添加@JavascriptInterface声明

 */

public class AndroidMethod {

	/**
	 * Message code the Handler receives when script asks to invite friends.
	 */
	public static final int ANDROID_JS_INVITE_FRIENDS = 0x20000;

	private Handler handler;

	private static final String JS_INVITE_FRIENDS = "js_invite_friends";

	public AndroidMethod(Handler handler){
		this.handler = handler;
	}


	/**
	 * Without a handler, callAndroidMethoh shows an error toast instead of dispatching.
	 */
	public AndroidMethod(){
	}

	@JavascriptInterface
	public String getAndroidVersionName(){

		return Util.getVersion();

	}

	/**
	 * js调用此方法进行请求调用某个方法
	 * method 为 java中对应的方法名
	 * 
	 * @param method
	 */
	@JavascriptInterface
	public void callAndroidMethoh(String method){
		if(handler == null){
			CToast.showCustomToast(App.getAppContext()," handler param is error");
			return ;
		}
		// Only the invite-friends name is recognised; any other name is silently ignored.
		if (JS_INVITE_FRIENDS.equals(method)){
			// Queuing a message moves the request onto the handler's thread, since JavaScript
			// interface calls arrive on a WebView background thread.
			handler.sendEmptyMessage(ANDROID_JS_INVITE_FRIENDS);
		}
	}

	@JavascriptInterface
	public String getAndroidSdImgPath(){
		return "http://localhost/sdcard/mitenia/img/fasf.png";
	}


}

/*
 * Wraps the shared speech-recognition engine for the writing screen and reports its events to one
 * Android Handler. initEnging must run first: it sets the server and, only on the first run,
 * starts asynchronous online init, after which the recognition parameters are set. startEngine
 * then takes a listener, normally the lsAsrListener field, which turns each engine callback into a
 * message with one of the constants below as its code.
 */
package com.mitenia.sesame.composition.writingBusiness.writeActivityUtil;

import android.os.Handler;

import com.solnedex.api.LsAsrEngine;
import com.solnedex.api.LsAsrListener;
import com.solnedex.api.LsError;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;

public class AsrEngine {
    private LsAsrEngine mAsrEngine;
    private Handler handler;

    public static final int ASR_RESULT_RESULT = 25;
    public static final int ASR_RESULT_ERROR = 32;
    public static final int ASR_RESULT_START = 33;
    public static final int ASR_RESULT_STOP = 34;
    public static final int REST_UI = 35;

    /**
     * Every instance shares the engine singleton; the handler given here receives every message
     * from lsAsrListener.
     */
    public AsrEngine(Handler handler) {
        mAsrEngine = LsAsrEngine.getInstance();
        this.handler = handler;
    }

    public void initEnging() {
        // The server address and debug flag are set on every call, even when the engine is already
        // initialized and no init runs. An address that did not resolve is not set: the engine then
        // finds its server itself (a null address would make the next call throw).
        if (App.getAsrIp() != null) mAsrEngine.setAsrServerAddress(App.getAsrIp(), (short) 8003);
        mAsrEngine.setDebug(false);
        // Init runs once per engine; a later call only reapplies the address and debug flag.
        if(!mAsrEngine.isInitialized()) {
            mAsrEngine.InitAsync(App.getAppContext(), LsAsrEngine.InitMode.ONLINE, "appname=YOUR_APP_NAME,appkey=YOUR_APP_KEY,configpath=/sdcard/.mitenia/embedded_asr/recog_dnn_fixed.ini", new LsAsrEngine.OnInitListener() {
                @Override
                public void onInitEnd(LsError error) {
                    if (error == null) {
                        try {
                            // The user name from Pref is appended as Extra_info, so it is read
                            // when init ends, not when initEnging is called.
                            String param = "Speech_saving = false,Speech_detection = true,Speech_detection_timeout = 5000,Speech_segmentation = false,Play_sound_effect = true,Asr_Enable_Partial_Result = true,Asr_Result_Format = 0,Asr_Engine_Name = zuowen,Extra_info = toyid=" + Pref.getUserName();
                            mAsrEngine.setParams(param);
                        } catch (LsError lsError) {
                            // A rejected parameter string is only logged; the engine stays
                            // initialized without these settings.
                            lsError.printStackTrace();
                        }
                    } else {
                        // A failed init shows a toast and sets no parameters; the next initEnging
                        // call retries because isInitialized stays false.
                        CToast.showCustomToast(App.getAppContext(), "load resource failed!");
                    }
                }
            });
        }
    }

    public void startEngine(LsAsrListener lsAsrListener) {
        mAsrEngine.start(LsAsrEngine.LaunchMode.ONLINE, lsAsrListener, 5000);
    }

    public void stop() {
        mAsrEngine.stop();
    }

    public void cancel() {
        mAsrEngine.cancel();
    }

    /**
     * Pass this field to startEngine so the engine's events reach the handler.
     */
    public LsAsrListener lsAsrListener = new LsAsrListener() {
        @Override
        public void onResult(String result, boolean isLast) {
            if (isLast) {
                // Only the final result also passes REST_UI, so the handler can tell the last text
                // apart from partial ones.
                DispatchUtil.sendMessage(ASR_RESULT_RESULT, result, handler, REST_UI);
            } else {
                DispatchUtil.sendMessage(ASR_RESULT_RESULT, result, handler);
            }
        }

        @Override
        public void onError(LsError error) {
            // The error detail is dropped; the message carries null.
            DispatchUtil.sendMessage(ASR_RESULT_ERROR, null, handler);
        }

        @Override
        public void onMicLevelChange(float v) {

        }

        @Override
        public void onRecordStart() {
            DispatchUtil.sendMessage(ASR_RESULT_START, null, handler);
        }

        @Override
        public void onRecordStop() {
            DispatchUtil.sendMessage(ASR_RESULT_STOP, null, handler);
        }
    };
}

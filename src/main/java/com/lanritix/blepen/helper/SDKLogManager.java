/*
 * Passes SDK log entries, stamped with the current time, to a single registered listener, but only
 * while the app config enables logging. A private enum holds the one instance, which is created on
 * the first getInstance call. The tag and level lists start with every constant and can be
 * replaced, but sendLog never reads them.
 */
package com.lanritix.blepen.helper;

import com.lanritix.blepen.interfaces.OnSDKLogListener;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;
import com.lanritix.blepen.log.bean.SDKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDKLogManager {
    private final String TAG = SDKLogManager.class.getSimpleName();
    private OnSDKLogListener onSDKLogListener;

    private SDKLogManager() {
    }

    private List<LOG_TAG> tags = new ArrayList<>();
    private List<LOG_LEVEL> levels = new ArrayList<>();


    /**
     * Class initialization of the enum constant creates the manager exactly once, even when the
     * first calls to getInstance happen at the same time.
     */
    private enum SingletonEnum {
        INSTANCE;

        private SDKLogManager sdkLogManager = new SDKLogManager();

        public SDKLogManager getInstance() {
            return sdkLogManager;
        }
    }

    {
        LOG_TAG[] log_tags = LOG_TAG.values();
        LOG_LEVEL[] log_levels = LOG_LEVEL.values();
        Collections.addAll(tags, log_tags);
        Collections.addAll(levels, log_levels);
    }

    public static SDKLogManager getInstance() {
        return SingletonEnum.INSTANCE.getInstance();
    }

    public void sendLog(LOG_TAG logTag, LOG_LEVEL logLevel, String log) {
        sendLog(logTag, logLevel, "", log, true);
    }

    public void sendLog(LOG_TAG logTag, LOG_LEVEL logLevel, String log1, String log2) {
        sendLog(logTag, logLevel, log1, log2, true);
    }

    /**
     * Returns without doing anything if logging is off or no listener is set. The shorter
     * overloads pass isUser as true, and the three-argument overload passes "" as des.
     */
    public void sendLog(LOG_TAG logTag, LOG_LEVEL logLevel, String des, String log, boolean isUser) {
        if (!ConfigManager.getInstance().appConfig.isLog()) return;
        if (getOnSDKLogListener() == null) return;
        getOnSDKLogListener().onSDKLog(new SDKLog(logTag, logLevel, des, log, System.currentTimeMillis(), isUser));
    }

    public OnSDKLogListener getOnSDKLogListener() {
        return onSDKLogListener;
    }

    public void setOnSDKLogListener(OnSDKLogListener onSDKLogListener) {
        this.onSDKLogListener = onSDKLogListener;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter the manager's list.
     */
    public List<LOG_TAG> getTags() {
        return tags;
    }

    public void setTags(List<LOG_TAG> tags) {
        this.tags = tags;
    }

    public List<LOG_LEVEL> getLevels() {
        return levels;
    }

    public void setLevels(List<LOG_LEVEL> levels) {
        this.levels = levels;
    }
}

/*
 * Holds one app-wide observer listener. Setting a new listener replaces the old one.
 * UpdateApkManager checks the listener for null before each call.
 */
package com.mitenia.sesame.composition.util.manager;

import com.mitenia.sesame.composition.interfaces.OnAppObserverListener;

/**
 * 观察者管理者，可以连接外部观察者
 */

public class NotifyManager {
    private OnAppObserverListener onAppObserverListener;

    public OnAppObserverListener getOnAppObserverListener() {
        return onAppObserverListener;
    }

    public void setOnAppObserverListener(OnAppObserverListener onAppObserverListener) {
        this.onAppObserverListener = onAppObserverListener;
    }
}

/*
 * Receives the resume, start, stop and pause lifecycle events through annotated methods; every
 * method body is empty, so observing a lifecycle with it triggers no action.
 */
package com.mitenia.sesame.composition.util.life;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * 生命周期观察者
 */

public class LifecycleUtil implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
    }
}

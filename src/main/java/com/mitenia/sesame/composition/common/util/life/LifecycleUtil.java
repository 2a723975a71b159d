/*
 * Registers handlers for the pause, resume, start and stop lifecycle events. When this object is
 * added as an observer, each matching event calls an empty method.
 */
package com.mitenia.sesame.composition.common.util.life;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleUtil implements LifecycleObserver{
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	void pause() {
	}
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	void resume() {
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start() {
	}
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop() {
	}
}

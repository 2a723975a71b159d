/*
 * Stores one OnAppObserverListener that callers set and read back; it only keeps the reference and
 * never calls the listener itself.
 */
package com.mitenia.sesame.composition.common.util.manager;

import com.mitenia.sesame.composition.common.interfaces.OnAppObserverListener;

public class NotifyManager
{
    private OnAppObserverListener onAppObserverListener;

    public OnAppObserverListener getOnAppObserverListener()
    {
        return onAppObserverListener;
    }

    public void setOnAppObserverListener(OnAppObserverListener onAppObserverListener)
    {
        this.onAppObserverListener = onAppObserverListener;
    }
}

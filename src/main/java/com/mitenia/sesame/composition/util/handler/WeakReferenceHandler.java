/*
 * Passes messages to an activity or fragment that it holds only through a weak reference, so
 * queued messages do not keep that screen in memory. Each constructor sets one of the two
 * references. handleMessage delivers a message only while its target still exists and does not
 * report itself paused; otherwise the message is dropped.
 */
package com.mitenia.sesame.composition.util.handler;

import android.os.Handler;
import android.os.Message;

import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.abase.fragment.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * 直接继承Handler容易存在内存泄露问题<br>
 * 通过弱引用持有外部类的对象，消息转交给未暂停的Activity或Fragment处理
 */

public class WeakReferenceHandler extends Handler{
    /**
     * Each instance sets only one of these two references, chosen by the constructor used; the
     * other stays null and is skipped in handleMessage.
     */
    private WeakReference<BaseFragment> baseFragmentWeakReference;
    private WeakReference<WeakReferenceHandlerActivity> baseActivityWeakReference;

    public WeakReferenceHandler(WeakReferenceHandlerActivity weakReferenceHandlerActivity) {
        baseActivityWeakReference = new WeakReference<>(weakReferenceHandlerActivity);
    }
    
    public WeakReferenceHandler(BaseFragment baseFragment) {
        baseFragmentWeakReference = new WeakReference<>(baseFragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives while the target is paused is discarded, not kept for later.
        if(baseActivityWeakReference!=null && baseActivityWeakReference.get()!=null && !baseActivityWeakReference.get().isActivityPaused()) {
            baseActivityWeakReference.get().handleMessage(msg);
        }
        if(baseFragmentWeakReference!=null && baseFragmentWeakReference.get()!=null && !baseFragmentWeakReference.get().isFragmentPaused()) {
            baseFragmentWeakReference.get().handleMessage(msg);
        }
    }
}

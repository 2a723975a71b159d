/*
 * Forwards each message this Android Handler receives to an activity or fragment held only through
 * a weak reference, so the handler does not keep that screen alive. Each constructor fills one of
 * the two references and leaves the other null. handleMessage drops the message if the target was
 * collected or its activity is finishing, and otherwise calls the target's own handleMessage.
 */
package com.mitenia.sesame.composition.common.util.handler;

import android.os.Handler;
import android.os.Message;

import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {

    private WeakReference<WeakReferenceHandlerActivity> baseActivityWeakReference;
    private WeakReference<BaseFragment> baseFragmentWeakReference;

    public WeakReferenceHandler(WeakReferenceHandlerActivity activity) {
        baseActivityWeakReference = new WeakReference<>(activity);
    }

    public WeakReferenceHandler(BaseFragment fragment){
        baseFragmentWeakReference = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (baseActivityWeakReference != null && baseActivityWeakReference.get() != null){
            if (!baseActivityWeakReference.get().isFinishing()){
                baseActivityWeakReference.get().handleMessage(msg);
            }
        }
        if (baseFragmentWeakReference != null && baseFragmentWeakReference.get() != null){
            // A fragment with no attached activity is skipped as well.
            if (baseFragmentWeakReference.get().getActivity() != null
                    && !baseFragmentWeakReference.get().getActivity().isFinishing()) {
                baseFragmentWeakReference.get().handleMessage(msg);
            }
        }
    }
}

/*
 * Creates one of two native wakeup engines on a background thread and reports whether creation
 * succeeded to a listener on the main thread. Each constructor sets only one engine field.
 * doInBackground tries the speech engine first, which needs its model prepared in the files
 * directory. Otherwise it loads a native library for the persist engine.
 */
package com.velvirex.speech;

import android.content.Context;
import android.os.AsyncTask;

import com.solnedex.impl.AssetInstaller;
import com.solnedex.util.EngineInitTask;

public class WakeupLoadTask extends AsyncTask {
	private Context context = null;
	private EngineInitTask.TaskListener listener;
	private AssetInstaller resourceChecker; 
	private PersistWakeupNative persistWakeup;
	private SpeechWakeupNative speechWakeup;

    public WakeupLoadTask(Context context, PersistWakeupNative wakeup, EngineInitTask.TaskListener listener) {
        this.context = context;
        this.listener = listener;
        this.resourceChecker = new AssetInstaller(context);
        this.persistWakeup = wakeup;
    }
    
    public WakeupLoadTask(Context context, SpeechWakeupNative wakeup, EngineInitTask.TaskListener listener) {
        this.context = context;
        this.listener = listener;
        this.resourceChecker = new AssetInstaller(context);
        this.speechWakeup = wakeup;
    }

    @Override
    protected Object doInBackground(Object... objects) {
    	// Stays false on every early return: model preparation failing, the library missing, or
    	// neither engine given.
    	Boolean success = false;
    	if (null != speechWakeup) {
    		// the wakeup model has to be in the files directory before the engine is created
    		if (!resourceChecker.prepareWakeup())
    			return success;
    		String modelFile = context.getFilesDir().getAbsolutePath()+
    				"/tiedtri.pho";
    		success = speechWakeup.create(modelFile);
    	} else if (null != persistWakeup) {
    		// A missing library is caught here, so the task reports false instead of failing on
    		// the background thread.
    		try { System.loadLibrary("pwakeup"); } catch (UnsatisfiedLinkError e) { return success; }
    		success = persistWakeup.create("none");
    	} else
        	return success;
        return success;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The cast holds because doInBackground only returns a Boolean.
        Boolean success = (Boolean)o;
        // With no listener, the result is dropped.
        if (null != listener)
            listener.onTaskEnd(success);
    }
}

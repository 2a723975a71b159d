/*
 * Loads native libraries off the main thread through AssetInstaller. The first parameter
 * ("ONLINE", "OFFLINE" or "BOTH") selects the online set, the offline set or both, and the boolean
 * result is passed to the listener in onPostExecute.
 */
package com.solnedex.util;

import android.content.Context;
import android.os.AsyncTask;

import com.solnedex.impl.AssetInstaller;

public class EngineInitTask extends AsyncTask {

    public interface TaskListener {
        void onTaskEnd(boolean isOK);
    }

    private TaskListener listener;
    private AssetInstaller engine;

    public EngineInitTask(Context context, TaskListener listener) {
        EngineInitTask.class.getName();
        this.listener = listener;
        this.engine = new AssetInstaller(context);
    }

    @Override
    protected Object doInBackground(Object... params) {
    	String[] asrMode = (String[])params;
        // Any other mode string requests neither set.
        return this.engine.loadNativeLibs(asrMode[0].equals("ONLINE") || asrMode[0].equals("BOTH"), asrMode[0].equals("OFFLINE") || asrMode[0].equals("BOTH"));
    }

    @Override
    protected void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        super.onPostExecute(o);
        if (listener != null) {
            listener.onTaskEnd(result);
        }
    }
}

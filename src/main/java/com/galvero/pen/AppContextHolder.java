/*
 * Keeps a static reference to the Application, set in its constructor; getContext returns null
 * until then.
 */
package com.galvero.pen;

import android.app.Application;
import android.content.Context;

class AppContextHolder extends Application {
    private static AppContextHolder instance;

    public AppContextHolder() {
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

}

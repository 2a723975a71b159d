// Stand-in for hjq Toast's ToastUtils (not served here): init keeps the Application (the
// library styles its toasts with it; the app shows its own toasts).
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    /**
     * This only keeps the Application, while hjq Toast also sets up its toast handling in init.
     */
    public static void init(Application application) {
        sApplication = application;
    }
}

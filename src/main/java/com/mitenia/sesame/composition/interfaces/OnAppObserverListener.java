/*
 * Callback contract for app-level progress, completion, error, generic observer notices and
 * app-update results carrying an update payload.
 */
package com.mitenia.sesame.composition.interfaces;

import com.mitenia.sesame.composition.data.net.NetUpdateApp;

public interface OnAppObserverListener {
    void progress(int progressid);
    void complete();
    void error(String errorid);
    void observer(int mdata,String tip);

    void appUpdateObserver(int mdata, NetUpdateApp.MainBean maindata);

}

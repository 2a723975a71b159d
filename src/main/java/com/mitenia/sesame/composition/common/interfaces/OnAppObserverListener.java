/*
 * Callbacks for an error text, an eid/emsg result, update info with a version code, integer
 * progress and completion.
 */
package com.mitenia.sesame.composition.common.interfaces;

import com.mitenia.sesame.composition.homeBusiness.data.NetUpdateApp;

public interface OnAppObserverListener {
    void error(String dataError);

    void observer(int eid, String emsg);

    void appUpdateObserver(int versionCode, NetUpdateApp.MainBean mainBean);

    void progress(int progress);

    void complete();
}

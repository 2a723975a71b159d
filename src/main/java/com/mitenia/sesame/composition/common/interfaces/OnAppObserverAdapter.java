/*
 * Gives an empty body to every OnAppObserverListener callback, so a subclass overrides only the
 * ones it needs and the rest do nothing.
 */
package com.mitenia.sesame.composition.common.interfaces;

import com.mitenia.sesame.composition.homeBusiness.data.NetUpdateApp;

public abstract class OnAppObserverAdapter implements OnAppObserverListener {
    @Override
    public void error(String dataError) {

    }

    @Override
    public void observer(int eid, String emsg) {

    }

    @Override
    public void appUpdateObserver(int versionCode, NetUpdateApp.MainBean mainBean) {

    }

    @Override
    public void progress(int progress) {

    }

    @Override
    public void complete() {

    }
}

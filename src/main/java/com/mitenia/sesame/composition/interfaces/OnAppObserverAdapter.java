/*
 * Empty bodies for every OnAppObserverListener callback, so a subclass overrides only the
 * progress, completion, error, observer or app-update notifications it needs and ignores the rest.
 */
package com.mitenia.sesame.composition.interfaces;

import com.mitenia.sesame.composition.data.net.NetUpdateApp;

public abstract class OnAppObserverAdapter implements OnAppObserverListener{
    @Override
    public void progress(int progressid) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void error(String errorid) {

    }

    @Override
    public void observer(int mdata,String tip) {

    }

    @Override
    public void appUpdateObserver(int appcode, NetUpdateApp.MainBean maindata) {

    }
}

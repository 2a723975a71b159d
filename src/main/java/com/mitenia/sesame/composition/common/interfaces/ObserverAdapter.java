/*
 * RxJava Observer whose callbacks do nothing except print the stack trace on error, so subclasses
 * override only the events they need.
 */
package com.mitenia.sesame.composition.common.interfaces;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer 的空实现，按需覆盖
 */
public abstract class ObserverAdapter<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}

/*
 * Callbacks through which a presenter reports loading, empty, error or successful results of type
 * T to a screen.
 */
package com.mitenia.sesame.composition.common.abase.view;

/**
 * Presenter 回调页面的接口
 */
public interface BaseView<T> {
    void showLoading();

    void hideLoading();

    /**
     * 请求成功但没有数据
     */
    void empty(String msg);

    void onError(String msg);

    void success(T data);
}

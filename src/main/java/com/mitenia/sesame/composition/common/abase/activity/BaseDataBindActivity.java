/*
 * Activity base that sets its content through DataBinding and keeps the generated binding, cast to
 * the subclass's binding type B, for later use.
 */
package com.mitenia.sesame.composition.common.abase.activity;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 以 DataBinding 设置布局的页面基类，mDataBindingView 为布局对应的 Binding
 */
public abstract class BaseDataBindActivity<B> extends WeakReferenceHandlerActivity {

    protected B mDataBindingView;

    @SuppressWarnings("unchecked")
    @Override
    public boolean bindDataContentView() {
        // Unchecked cast: B must be the binding class generated for getLayoutId(), or a
        // ClassCastException appears where mDataBindingView is used.
        mDataBindingView = (B) DataBindingUtil.<ViewDataBinding>setContentView(this, getLayoutId());
        return true;
    }

    /**
     * 视图由 Binding 提供，子类按需覆盖
     */
    @Override
    public void initView() {
    }
}

/*
 * Fragment base that inflates its layout through DataBinding, keeps the binding as mDataBindView
 * of type B, and returns the binding root as the fragment's view.
 */
package com.mitenia.sesame.composition.common.abase.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 以 DataBinding 加载布局的 Fragment 基类，mDataBindView 为布局对应的 Binding
 */
public abstract class BaseDatabindFragment<B> extends BaseFragment {

    protected B mDataBindView;

    @SuppressWarnings("unchecked")
    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Unchecked cast: B must be the binding class generated for getLayoutId().
        mDataBindView = (B) binding;
        return binding.getRoot();
    }

    /**
     * 视图由 Binding 提供，子类按需覆盖
     */
    @Override
    public void initView(View view) {
    }
}

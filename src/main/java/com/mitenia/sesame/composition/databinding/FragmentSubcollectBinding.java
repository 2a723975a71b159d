/*
 * Gives typed access to the subcollect fragment layout: a RecyclerView and a SmartRefreshLayout
 * from the scwang refresh library, both resolved once at creation. Inflating always goes through
 * ViewDataBinding.inflateInternal with R.layout.fragment_subcollect, and bind goes through
 * ViewDataBinding.bind with that id. The overloads that are not deprecated differ only in
 * supplying DataBindingUtil's default component.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentSubcollectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The view arguments follow the field order, recyclerView and then smartRefreshLayout. Both are
   * typed parameters, so a subclass that passes them in the wrong order fails at its cast instead
   * of compiling silently.
   */
  protected FragmentSubcollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static FragmentSubcollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component passed here can be null when the application never set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSubcollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null parent provides layout parameters, and when attachToRoot is true the parent also
    // receives the tree.
    return ViewDataBinding.<FragmentSubcollectBinding>inflateInternal(inflater, R.layout.fragment_subcollect, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubcollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSubcollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating without a parent leaves the view detached and without parent-derived layout
    // parameters.
    return ViewDataBinding.<FragmentSubcollectBinding>inflateInternal(inflater, R.layout.fragment_subcollect, null, false, component);
  }

  public static FragmentSubcollectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubcollectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from R.layout.fragment_subcollect.
    return (FragmentSubcollectBinding)bind(component, view, R.layout.fragment_subcollect);
  }
}

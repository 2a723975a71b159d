/*
 * Gives typed access to the RecyclerView and search TextView of the write_help_view layout. Static
 * factories create the binding either by inflating that layout or by binding a view already
 * inflated from it. Each overload ends in inflateInternal or the inherited bind with the same
 * layout id, and the overloads without a component use DataBindingUtil's default.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class WriteHelpViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSearchView;

  /**
   * Receives the two views already located by a subclass; both fields are final, so they cannot be
   * replaced after construction.
   */
  protected WriteHelpViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView tvSearchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvSearchView = tvSearchView;
  }

  @NonNull
  public static WriteHelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true and a non-null root,
    // LayoutInflater adds the inflated layout to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WriteHelpViewBinding>inflateInternal(inflater, R.layout.write_help_view, root, attachToRoot, component);
  }

  @NonNull
  public static WriteHelpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WriteHelpViewBinding>inflateInternal(inflater, R.layout.write_help_view, null, false, component);
  }

  public static WriteHelpViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHelpViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (WriteHelpViewBinding)bind(component, view, R.layout.write_help_view);
  }
}

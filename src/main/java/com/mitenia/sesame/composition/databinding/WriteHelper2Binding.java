/*
 * Exposes the RecyclerView and search TextView of the write_helper_2 layout, with static factories
 * that inflate that layout or bind a view already inflated from it. Every overload ends in
 * ViewDataBinding.inflateInternal or the inherited bind with R.layout.write_helper_2. The
 * overloads without a component argument supply DataBindingUtil's default component.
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

public abstract class WriteHelper2Binding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSearchView;

  /**
   * Takes the list before the text view; the two differ in type, so a swap in a subclass fails to
   * compile.
   */
  protected WriteHelper2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView tvSearchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvSearchView = tvSearchView;
  }

  @NonNull
  public static WriteHelper2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WriteHelper2Binding>inflateInternal(inflater, R.layout.write_helper_2, root, attachToRoot, component);
  }

  @NonNull
  public static WriteHelper2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent using the default component, so the caller attaches the
    // returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WriteHelper2Binding>inflateInternal(inflater, R.layout.write_helper_2, null, false, component);
  }

  public static WriteHelper2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHelper2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here selects write_helper_2's binding before the cast narrows it.
    return (WriteHelper2Binding)bind(component, view, R.layout.write_helper_2);
  }
}

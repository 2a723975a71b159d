/*
 * Gives typed access to the newcomer-task layout's RecyclerView and total TextView. Static entry
 * points inflate R.layout.activity_newcomer_task or bind to a view already built from it.
 * Overloads without a component argument supply DataBindingUtil.getDefaultComponent() and
 * delegate, so each path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind.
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

public abstract class ActivityNewcomerTaskBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView total;

  /**
   * A subclass calls this after it has located both views, and the local field count goes to
   * ViewDataBinding unchanged.
   */
  protected ActivityNewcomerTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView total) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.total = total;
  }

  @NonNull
  public static ActivityNewcomerTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewcomerTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewcomerTaskBinding>inflateInternal(inflater, R.layout.activity_newcomer_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewcomerTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewcomerTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned unattached and without
    // layout params from a parent.
    return ViewDataBinding.<ActivityNewcomerTaskBinding>inflateInternal(inflater, R.layout.activity_newcomer_task, null, false, component);
  }

  public static ActivityNewcomerTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewcomerTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned for this layout id to this type.
    return (ActivityNewcomerTaskBinding)bind(component, view, R.layout.activity_newcomer_task);
  }
}

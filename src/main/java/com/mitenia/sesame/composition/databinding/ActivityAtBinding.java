/*
 * Gives typed access to the back text view and the RecyclerView of the activity_at layout. The
 * inflate overloads inflate that layout, and bind wraps an existing root view; both return this
 * type. The forms without a component use DataBindingUtil's default component.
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

public abstract class ActivityAtBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both views are final and non-null, and subclasses pass them in this order.
   */
  protected ActivityAtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the view is returned unattached, though root still sets its layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAtBinding>inflateInternal(inflater, R.layout.activity_at, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null parent and no attaching.
    return ViewDataBinding.<ActivityAtBinding>inflateInternal(inflater, R.layout.activity_at, null, false, component);
  }

  public static ActivityAtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAtBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of activity_at.
    return (ActivityAtBinding)bind(component, view, R.layout.activity_at);
  }
}

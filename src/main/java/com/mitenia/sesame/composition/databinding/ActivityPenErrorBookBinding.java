/*
 * Declares the typed binding for activity_pen_error_book, exposing its back and complete text
 * views and its RecyclerView as final fields. Every static factory ends in ViewDataBinding. The
 * inflate overloads go through inflateInternal with this layout id, and the bind overloads go
 * through bind(component, view, layoutId). Overloads without a component fill in DataBindingUtil's
 * default component, and the concrete subclass supplies the views to the protected constructor.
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

public abstract class ActivityPenErrorBookBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView complete;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityPenErrorBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView complete, RecyclerView recyclerView) {
    // The local field count comes from the subclass, which passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.complete = complete;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityPenErrorBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null unless a default component has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenErrorBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root, and the binding still refers
    // to the layout's own root view.
    return ViewDataBinding.<ActivityPenErrorBookBinding>inflateInternal(inflater, R.layout.activity_pen_error_book, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenErrorBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenErrorBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached view that has no parent layout params
    // applied.
    return ViewDataBinding.<ActivityPenErrorBookBinding>inflateInternal(inflater, R.layout.activity_pen_error_book, null, false, component);
  }

  public static ActivityPenErrorBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenErrorBookBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root inflated from activity_pen_error_book, and the result is
    // cast to this type.
    return (ActivityPenErrorBookBinding)bind(component, view, R.layout.activity_pen_error_book);
  }
}

/*
 * Wraps the activity_hwr_badge layout so callers reach its back TextView and RecyclerView through
 * final fields. Inflation goes through ViewDataBinding.inflateInternal with that layout id, while
 * bind reuses an already inflated view. The overloads lacking a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that accept one, so every path
 * ends in one of two library calls.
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

public abstract class ActivityHwrBadgeBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Called by the concrete subclass after it has located both views; the fields are never
   * reassigned afterwards.
   */
  protected ActivityHwrBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivBack, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityHwrBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated view is added to root; otherwise
    // root, when present, only supplies layout parameters.
    return ViewDataBinding.<ActivityHwrBadgeBinding>inflateInternal(inflater, R.layout.activity_hwr_badge, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHwrBadgeBinding>inflateInternal(inflater, R.layout.activity_hwr_badge, null, false, component);
  }

  public static ActivityHwrBadgeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrBadgeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHwrBadgeBinding)bind(component, view, R.layout.activity_hwr_badge);
  }
}

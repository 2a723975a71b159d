/*
 * Holds the views of the activity_hwr_market layout: head, honghua and ivBack text views and a
 * RecyclerView, each set once in the constructor. The static inflate overloads create the layout
 * and its binding together, while bind wraps a root that was already inflated. Every overload
 * funnels into ViewDataBinding with the activity_hwr_market layout id, and the forms without a
 * component argument supply DataBindingUtil's default component.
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

public abstract class ActivityHwrMarketBinding extends ViewDataBinding {
  @NonNull
  public final TextView head;

  @NonNull
  public final TextView honghua;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass constructor must pass the views in the order head, honghua, ivBack, recyclerView,
   * which the field assignments follow.
   */
  protected ActivityHwrMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView head, TextView honghua, TextView ivBack, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    this.honghua = honghua;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityHwrMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the tree is added to root immediately.
    return ViewDataBinding.<ActivityHwrMarketBinding>inflateInternal(inflater, R.layout.activity_hwr_market, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller attaches the returned root.
    return ViewDataBinding.<ActivityHwrMarketBinding>inflateInternal(inflater, R.layout.activity_hwr_market, null, false, component);
  }

  public static ActivityHwrMarketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrMarketBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an activity_hwr_market inflation.
    return (ActivityHwrMarketBinding)bind(component, view, R.layout.activity_hwr_market);
  }
}

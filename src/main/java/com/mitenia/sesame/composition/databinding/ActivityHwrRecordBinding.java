/*
 * Wraps the activity_hwr_record layout, with typed fields for day, honghua and ivBack text views,
 * a RecyclerView and a SmartRefreshLayout. Instances come from inflate, which creates the layout,
 * or from bind, which adopts an existing root. Each overload reaches ViewDataBinding with the
 * activity_hwr_record id, and the overloads without a component argument use DataBindingUtil's
 * default component. The fields are final and are set once by the constructor.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityHwrRecordBinding extends ViewDataBinding {
  @NonNull
  public final TextView day;

  @NonNull
  public final TextView honghua;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The subclass that supplies the views must pass them in the order day, honghua, ivBack,
   * recyclerView, smartRefreshLayout.
   */
  protected ActivityHwrRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView day, TextView honghua, TextView ivBack, RecyclerView recyclerView,
      SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.day = day;
    this.honghua = honghua;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static ActivityHwrRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut for the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the inflater unchanged; when attachToRoot is true, the new tree
    // is attached to root.
    return ViewDataBinding.<ActivityHwrRecordBinding>inflateInternal(inflater, R.layout.activity_hwr_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree, leaving placement to the caller.
    return ViewDataBinding.<ActivityHwrRecordBinding>inflateInternal(inflater, R.layout.activity_hwr_record, null, false, component);
  }

  public static ActivityHwrRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an activity_hwr_record inflation.
    return (ActivityHwrRecordBinding)bind(component, view, R.layout.activity_hwr_record);
  }
}

/*
 * Typed handle on the activity_hwr_list layout. It exposes back, title, tvAdd and startWrite text
 * views and a RecyclerView as final fields, each filled once at construction. Instances come from
 * the static inflate overloads, which inflate the layout and bind it in one step, or from bind,
 * which wraps an already inflated root. Every path ends in ViewDataBinding, which creates the
 * concrete subclass for this layout id.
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

public abstract class ActivityHwrListBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView startWrite;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAdd;

  /**
   * Reachable only from a subclass. Each view argument is stored as given, and _localFieldCount is
   * forwarded so the base class can size its observer tracking.
   */
  protected ActivityHwrListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, RecyclerView recyclerView, TextView startWrite, TextView title,
      TextView tvAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
    this.startWrite = startWrite;
    this.title = title;
    this.tvAdd = tvAdd;
  }

  @NonNull
  public static ActivityHwrListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, in which case there is no parent for attachToRoot to attach to.
    return ViewDataBinding.<ActivityHwrListBinding>inflateInternal(inflater, R.layout.activity_hwr_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller is responsible for placing the returned root in a
    // window or container.
    return ViewDataBinding.<ActivityHwrListBinding>inflateInternal(inflater, R.layout.activity_hwr_list, null, false, component);
  }

  public static ActivityHwrListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrListBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from activity_hwr_list. The layout id passed along lets the base class choose
    // this layout's binding before the cast.
    return (ActivityHwrListBinding)bind(component, view, R.layout.activity_hwr_list);
  }
}

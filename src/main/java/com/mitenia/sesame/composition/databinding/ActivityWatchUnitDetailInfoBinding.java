/*
 * Exposes the back and recyclerView views of the activity_watch_unit_detail_info layout as public
 * final fields. The inflate overloads build a new hierarchy and bind wraps one already inflated
 * from that layout. Each call without a component supplies DataBindingUtil.getDefaultComponent()
 * and then reaches the deprecated overload that names the layout id.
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

public abstract class ActivityWatchUnitDetailInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A subclass passes back and then recyclerView, in that order; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ActivityWatchUnitDetailInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityWatchUnitDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot false leaves the view outside root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatchUnitDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate calls end here with this layout's id.
    return ViewDataBinding.<ActivityWatchUnitDetailInfoBinding>inflateInternal(inflater, R.layout.activity_watch_unit_detail_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWatchUnitDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatchUnitDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the result is unattached.
    return ViewDataBinding.<ActivityWatchUnitDetailInfoBinding>inflateInternal(inflater, R.layout.activity_watch_unit_detail_info, null, false, component);
  }

  public static ActivityWatchUnitDetailInfoBinding bind(@NonNull View view) {
    // Fills in the default component and defers to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWatchUnitDetailInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs a view inflated from activity_watch_unit_detail_info.
    return (ActivityWatchUnitDetailInfoBinding)bind(component, view, R.layout.activity_watch_unit_detail_info);
  }
}

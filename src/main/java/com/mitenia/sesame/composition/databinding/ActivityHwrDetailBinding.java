/*
 * Gives typed access to the views of the activity_hwr_detail layout: a back image, a title, a
 * description, a switch text, a RecyclerView and a start-writing text. Callers get instances from
 * the static inflate and bind overloads, which hand off to ViewDataBinding. ViewDataBinding builds
 * the concrete subclass, and the subclass supplies every view to the protected constructor.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityHwrDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView startWrite;

  @NonNull
  public final TextView switchView;

  @NonNull
  public final TextView title;

  /**
   * Views arrive as located in the inflated tree. The parameter order here must match what
   * subclasses pass, since several parameters share the TextView type.
   */
  protected ActivityHwrDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView desc, RecyclerView recyclerView, TextView startWrite,
      TextView switchView, TextView title) {
    // _localFieldCount is the number of observable fields the subclass tracks, forwarded to the
    // base.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.desc = desc;
    this.recyclerView = recyclerView;
    this.startWrite = startWrite;
    this.switchView = switchView;
    this.title = title;
  }

  @NonNull
  public static ActivityHwrDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, null unless one was installed through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root contributes only layout parameters, and the caller adds the
    // returned root view.
    return ViewDataBinding.<ActivityHwrDetailBinding>inflateInternal(inflater, R.layout.activity_hwr_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent view, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means no parent layout parameters are applied to the inflated
    // root.
    return ViewDataBinding.<ActivityHwrDetailBinding>inflateInternal(inflater, R.layout.activity_hwr_detail, null, false, component);
  }

  public static ActivityHwrDetailBinding bind(@NonNull View view) {
    // Wraps an already inflated view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the mapper returns this type for R.layout.activity_hwr_detail, so the view
    // must be that layout's root.
    return (ActivityHwrDetailBinding)bind(component, view, R.layout.activity_hwr_detail);
  }
}

/*
 * Exposes the seven views of the layout_write_drawer layout as final fields, with static entry
 * points that inflate that layout or bind a tree already inflated from it. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to their deprecated counterparts,
 * which hand the layout id to ViewDataBinding. LayoutWriteDrawerBindingImpl finds the views and
 * passes them to the protected constructor by position.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class LayoutWriteDrawerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final RecyclerView rvDrawerRecyclerView;

  @NonNull
  public final TextView tvDrawerTitle;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final View vLine;

  @NonNull
  public final ImageView viModify;

  /**
   * Fields are assigned by position, so the two ImageViews (ivDismiss, viModify) or the two
   * TextViews could be swapped without a compile error. vLine is typed only as a plain View.
   */
  protected LayoutWriteDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDismiss, LinearLayout llPreview, RecyclerView rvDrawerRecyclerView,
      TextView tvDrawerTitle, TextView tvPreview, View vLine, ImageView viModify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDismiss = ivDismiss;
    this.llPreview = llPreview;
    this.rvDrawerRecyclerView = rvDrawerRecyclerView;
    this.tvDrawerTitle = tvDrawerTitle;
    this.tvPreview = tvPreview;
    this.vLine = vLine;
    this.viModify = viModify;
  }

  /**
   * attachToRoot decides whether the new tree is added to root or root only lends layout
   * parameters; root may be null.
   */
  @NonNull
  public static LayoutWriteDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWriteDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWriteDrawerBinding>inflateInternal(inflater, R.layout.layout_write_drawer, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static LayoutWriteDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWriteDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutWriteDrawerBinding>inflateInternal(inflater, R.layout.layout_write_drawer, null, false, component);
  }

  /**
   * Binds an existing tree from layout_write_drawer; nothing is inflated.
   */
  public static LayoutWriteDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWriteDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view maps to this layout.
    return (LayoutWriteDrawerBinding)bind(component, view, R.layout.layout_write_drawer);
  }
}

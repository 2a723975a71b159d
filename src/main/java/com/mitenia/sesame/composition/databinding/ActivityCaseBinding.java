/*
 * Exposes typed handles for the case screen's views: tabs, two lists, text areas, a collect icon
 * and a bottom bar. A caller gets an instance from an inflate overload, which makes a new tree
 * from activity_case, or from bind, which wraps a tree already inflated. In both cases the library
 * returns a subclass that has already found each view. The protected constructor stores the views
 * in final fields once, so the references never change for the life of the binding.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.R;

public abstract class ActivityCaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView imgQuit;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final LinearLayout llBottomLayout;

  /**
   * The layout id for this view is rl_comment. Only the field name is in camel case.
   */
  @NonNull
  public final RelativeLayout rlComment;

  /**
   * This is a second list, separate from rvRecyclerView below. Each field is filled from its own
   * id.
   */
  @NonNull
  public final RecyclerView rvGRecyclerView;

  @NonNull
  public final RecyclerView rvRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TabLayout tlTabLayout;

  @NonNull
  public final TextView tvCaseCompositionTitle;

  @NonNull
  public final TextView tvCaseContent;

  /**
   * This field holds an ImageView even though its name starts with tv.
   */
  @NonNull
  public final ImageView tvGuide;

  /**
   * This is filled from the id tv_start_write.
   */
  @NonNull
  public final TextView tvStartWrite;

  @NonNull
  public final TextView tvTip;

  /**
   * The parameters are ordered alphabetically by field name, so callers must line the arguments up
   * by name, not by layout order. No argument is checked for null.
   */
  protected ActivityCaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView imgQuit, ImageView ivCollect, LinearLayout llBottomLayout, RelativeLayout rlComment,
      RecyclerView rvGRecyclerView, RecyclerView rvRecyclerView, TextView title,
      TabLayout tlTabLayout, TextView tvCaseCompositionTitle, TextView tvCaseContent,
      ImageView tvGuide, TextView tvStartWrite, TextView tvTip) {
    // The count given here sets how many observable fields the base class allocates for tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgQuit = imgQuit;
    this.ivCollect = ivCollect;
    this.llBottomLayout = llBottomLayout;
    this.rlComment = rlComment;
    this.rvGRecyclerView = rvGRecyclerView;
    this.rvRecyclerView = rvRecyclerView;
    this.title = title;
    this.tlTabLayout = tlTabLayout;
    this.tvCaseCompositionTitle = tvCaseCompositionTitle;
    this.tvCaseContent = tvCaseContent;
    this.tvGuide = tvGuide;
    this.tvStartWrite = tvStartWrite;
    this.tvTip = tvTip;
  }

  /**
   * Inflates with the default component. attachToRoot chooses whether the new tree is added to
   * root or only sized against it.
   */
  @NonNull
  public static ActivityCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component may be null. It is forwarded untyped to the library.
   */
  @Deprecated
  @NonNull
  public static ActivityCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCaseBinding>inflateInternal(inflater, R.layout.activity_case, root, attachToRoot, component);
  }

  /**
   * Makes a detached tree with no parent.
   */
  @NonNull
  public static ActivityCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the view is never attached, so the caller must add it to a
    // container.
    return ViewDataBinding.<ActivityCaseBinding>inflateInternal(inflater, R.layout.activity_case, null, false, component);
  }

  /**
   * Uses the default component for a view that has already been inflated.
   */
  public static ActivityCaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The library finds the binding class by this layout id, and the cast narrows the general
    // result to this type.
    return (ActivityCaseBinding)bind(component, view, R.layout.activity_case);
  }
}

/*
 * Gives typed access to the views of the activity_hwr_booklet layout: a back image, a title, a bar
 * holding a head image, a RecyclerView and a confirm text. Every static inflate and bind method
 * ends in a ViewDataBinding helper. That helper builds the concrete subclass, which fills the
 * public final fields through the protected constructor, so callers obtain instances only through
 * these factories.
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

public abstract class ActivityHwrBookletBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirm;

  @NonNull
  public final ImageView head;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Receives views that were already located in the inflated tree. _localFieldCount is the number
   * of observable fields the subclass watches and is passed unchanged to ViewDataBinding.
   */
  protected ActivityHwrBookletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirm, ImageView head, ImageView ivBack, LinearLayout llBar,
      RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.head = head;
    this.ivBack = ivBack;
    this.llBar = llBar;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static ActivityHwrBookletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default DataBindingComponent, which stays null unless one was
    // installed through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrBookletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters, and the returned root view
    // is left unattached for the caller to add.
    return ViewDataBinding.<ActivityHwrBookletBinding>inflateInternal(inflater, R.layout.activity_hwr_booklet, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrBookletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrBookletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, so the root view is created without layout
    // parameters from any parent.
    return ViewDataBinding.<ActivityHwrBookletBinding>inflateInternal(inflater, R.layout.activity_hwr_booklet, null, false, component);
  }

  public static ActivityHwrBookletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrBookletBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding mapper returning this layout's binding type for
    // R.layout.activity_hwr_booklet, so the view must be the root of that layout.
    return (ActivityHwrBookletBinding)bind(component, view, R.layout.activity_hwr_booklet);
  }
}

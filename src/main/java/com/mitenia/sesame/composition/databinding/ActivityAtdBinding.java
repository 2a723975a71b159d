/*
 * Gives typed access to the six views of the activity_atd layout: back, title, selectNum,
 * recyclerView, cancel and confirm. inflate creates the layout and bind wraps an existing root;
 * both return this type. When no component is given, they use DataBindingUtil's default component.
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

public abstract class ActivityAtdBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once in the constructor.
   */
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectNum;

  @NonNull
  public final TextView title;

  /**
   * Parameters are in alphabetical order of field name, not layout order, so subclasses must pass
   * the views to match.
   */
  protected ActivityAtdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView cancel, TextView confirm, RecyclerView recyclerView,
      TextView selectNum, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancel = cancel;
    this.confirm = confirm;
    this.recyclerView = recyclerView;
    this.selectNum = selectNum;
    this.title = title;
  }

  @NonNull
  public static ActivityAtdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root, and false returns it unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAtdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAtdBinding>inflateInternal(inflater, R.layout.activity_atd, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAtdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAtdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the root view gets no parent layout params.
    return ViewDataBinding.<ActivityAtdBinding>inflateInternal(inflater, R.layout.activity_atd, null, false, component);
  }

  public static ActivityAtdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAtdBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of activity_atd and casts the result to this type.
    return (ActivityAtdBinding)bind(component, view, R.layout.activity_atd);
  }
}

/*
 * Gives typed access to four views of the activity_hwr_book layout: the back, createExercise and
 * tip TextViews and a RecyclerView. Callers obtain an instance by inflating the layout through one
 * of the inflate overloads or by binding an existing root view. Overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which
 * call ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_hwr_book.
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

public abstract class ActivityHwrBookBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView createExercise;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tip;

  /**
   * The subclass passes views in this parameter order, which is not the order of their array
   * slots.
   */
  protected ActivityHwrBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView createExercise, RecyclerView recyclerView, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.createExercise = createExercise;
    this.recyclerView = recyclerView;
    this.tip = tip;
  }

  @NonNull
  public static ActivityHwrBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHwrBookBinding>inflateInternal(inflater, R.layout.activity_hwr_book, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a root view with no parent.
    return ViewDataBinding.<ActivityHwrBookBinding>inflateInternal(inflater, R.layout.activity_hwr_book, null, false, component);
  }

  public static ActivityHwrBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrBookBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of activity_hwr_book.
    return (ActivityHwrBookBinding)bind(component, view, R.layout.activity_hwr_book);
  }
}

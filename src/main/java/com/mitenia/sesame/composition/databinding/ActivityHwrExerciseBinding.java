/*
 * Gives typed access to six views of the activity_hwr_exercise layout: the back, createExercise,
 * customExercise and tip TextViews, the llBar LinearLayout and a RecyclerView. inflate creates the
 * layout and bind adopts an existing root. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which pass
 * R.layout.activity_hwr_exercise to ViewDataBinding.inflateInternal or ViewDataBinding.bind. A
 * subclass supplies the six views through the protected constructor, and the fields stay fixed
 * afterwards.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityHwrExerciseBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView createExercise;

  @NonNull
  public final TextView customExercise;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tip;

  /**
   * Parameters arrive in alphabetical field order; the subclass maps its array slots onto this
   * order.
   */
  protected ActivityHwrExerciseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView createExercise, TextView customExercise, LinearLayout llBar,
      RecyclerView recyclerView, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.createExercise = createExercise;
    this.customExercise = customExercise;
    this.llBar = llBar;
    this.recyclerView = recyclerView;
    this.tip = tip;
  }

  @NonNull
  public static ActivityHwrExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only provides layout parameters for the
    // inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHwrExerciseBinding>inflateInternal(inflater, R.layout.activity_hwr_exercise, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHwrExerciseBinding>inflateInternal(inflater, R.layout.activity_hwr_exercise, null, false, component);
  }

  public static ActivityHwrExerciseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrExerciseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_hwr_exercise.
    return (ActivityHwrExerciseBinding)bind(component, view, R.layout.activity_hwr_exercise);
  }
}

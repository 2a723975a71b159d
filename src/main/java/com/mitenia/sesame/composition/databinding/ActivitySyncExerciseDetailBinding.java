/*
 * Gives typed access to the five views of the activity_sync_exercise_detail layout, four texts and
 * a list. Static factories inflate the layout or bind an existing view. The concrete subclass maps
 * the tree and hands the found views to the protected constructor.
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

public abstract class ActivitySyncExerciseDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow alphabetical field order. Four of them are TextViews, so a swapped argument
   * such as cancel and confirm would compile and cross the fields.
   */
  protected ActivitySyncExerciseDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView cancel, TextView confirm,
      RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancel = cancel;
    this.confirm = confirm;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static ActivitySyncExerciseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's current default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySyncExerciseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySyncExerciseDetailBinding>inflateInternal(inflater, R.layout.activity_sync_exercise_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySyncExerciseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySyncExerciseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the caller adds getRoot() to a hierarchy.
    return ViewDataBinding.<ActivitySyncExerciseDetailBinding>inflateInternal(inflater, R.layout.activity_sync_exercise_detail, null, false, component);
  }

  public static ActivitySyncExerciseDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySyncExerciseDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated activity_sync_exercise_detail layout.
    return (ActivitySyncExerciseDetailBinding)bind(component, view, R.layout.activity_sync_exercise_detail);
  }
}

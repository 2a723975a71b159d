/*
 * Exposes the back TextView and the RecyclerView of the activity_has_commit_task_student layout as
 * public final fields on a ViewDataBinding. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that already exists.
 * Each overload without a component argument supplies DataBindingUtil.getDefaultComponent() and
 * forwards to the deprecated overload that takes one. A subclass looks the views up and passes
 * them to the protected constructor, so both fields are set once and never reassigned.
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

public abstract class ActivityHasCommitTaskStudentBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Receives views the subclass has already found in the inflated tree; _localFieldCount goes
   * straight to ViewDataBinding as the number of observed fields.
   */
  protected ActivityHasCommitTaskStudentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView ivBack, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityHasCommitTaskStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHasCommitTaskStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHasCommitTaskStudentBinding>inflateInternal(inflater, R.layout.activity_has_commit_task_student, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHasCommitTaskStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHasCommitTaskStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached.
    return ViewDataBinding.<ActivityHasCommitTaskStudentBinding>inflateInternal(inflater, R.layout.activity_has_commit_task_student, null, false, component);
  }

  public static ActivityHasCommitTaskStudentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHasCommitTaskStudentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHasCommitTaskStudentBinding)bind(component, view, R.layout.activity_has_commit_task_student);
  }
}

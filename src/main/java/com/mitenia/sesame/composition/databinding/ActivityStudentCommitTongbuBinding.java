/*
 * Gives typed access to the back text, the list and the title of the
 * activity_student_commit_tongbu layout. It also offers static factories that inflate that layout
 * or attach to a view already inflated from it. Every factory ends in the data-binding library,
 * which builds the concrete subclass and hands the found views to the protected constructor.
 * Callers then use the final fields instead of looking views up by id.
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

public abstract class ActivityStudentCommitTongbuBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Subclasses pass in views already found in the tree. The fields are final, so they stay fixed
   * for the life of the binding.
   */
  protected ActivityStudentCommitTongbuBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView ivBack, RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static ActivityStudentCommitTongbuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's current default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentCommitTongbuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStudentCommitTongbuBinding>inflateInternal(inflater, R.layout.activity_student_commit_tongbu, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudentCommitTongbuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentCommitTongbuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityStudentCommitTongbuBinding>inflateInternal(inflater, R.layout.activity_student_commit_tongbu, null, false, component);
  }

  public static ActivityStudentCommitTongbuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudentCommitTongbuBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStudentCommitTongbuBinding)bind(component, view, R.layout.activity_student_commit_tongbu);
  }
}

/*
 * Exposes the three TextViews of the student_commit_bottom_item layout as final fields, with
 * static factories that either inflate that layout or bind a view already inflated from it. Every
 * overload ends in ViewDataBinding.inflateInternal or the inherited bind with the same layout id.
 * The overloads without a component fill in the default binding component, and the inflater-only
 * forms inflate with no parent and without attaching.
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

import com.mitenia.sesame.composition.R;

public abstract class StudentCommitBottomItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView next;

  @NonNull
  public final TextView prev;

  @NonNull
  public final TextView ps;

  /**
   * Subclasses pass in the views they located; the fields are final, so they stay fixed for the
   * life of the binding.
   */
  protected StudentCommitBottomItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView next, TextView prev, TextView ps) {
    super(_bindingComponent, _root, _localFieldCount);
    this.next = next;
    this.prev = prev;
    this.ps = ps;
  }

  @NonNull
  public static StudentCommitBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudentCommitBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StudentCommitBottomItemBinding>inflateInternal(inflater, R.layout.student_commit_bottom_item, root, attachToRoot, component);
  }

  @NonNull
  public static StudentCommitBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudentCommitBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudentCommitBottomItemBinding>inflateInternal(inflater, R.layout.student_commit_bottom_item, null, false, component);
  }

  public static StudentCommitBottomItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudentCommitBottomItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the lookup builds the binding for student_commit_bottom_item,
    // which the cast then narrows to this type.
    return (StudentCommitBottomItemBinding)bind(component, view, R.layout.student_commit_bottom_item);
  }
}

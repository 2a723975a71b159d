/*
 * Exposes the views of the activity_tongbu_exersice_teacher_detail layout as public final fields,
 * with static ways to obtain them. The inflate overloads build a new hierarchy from that layout,
 * and bind wraps a view already inflated from it. Each overload without a component argument
 * passes DataBindingUtil.getDefaultComponent() to its deprecated twin. As a result, all four
 * inflate paths end in inflateInternal with the same layout id. A subclass fills the fields
 * through the protected constructor and must pass the views in its parameter order.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LinedEditText;

public abstract class ActivityTongbuExersiceTeacherDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final FrameLayout bottomBg;

  @NonNull
  public final LinedEditText etContent;

  @NonNull
  public final BaseRatingBar rating;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Fields are final and set once here, so a binding never switches to another hierarchy;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ActivityTongbuExersiceTeacherDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, FrameLayout bottomBg, LinedEditText etContent,
      BaseRatingBar rating, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bottomBg = bottomBg;
    this.etContent = etContent;
    this.rating = rating;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityTongbuExersiceTeacherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is false, root only supplies layout parameters and the new view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTongbuExersiceTeacherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here, so changing the layout id changes what all of them build.
    return ViewDataBinding.<ActivityTongbuExersiceTeacherDetailBinding>inflateInternal(inflater, R.layout.activity_tongbu_exersice_teacher_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTongbuExersiceTeacherDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTongbuExersiceTeacherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the new root is attached to nothing and receives no parent layout
    // parameters.
    return ViewDataBinding.<ActivityTongbuExersiceTeacherDetailBinding>inflateInternal(inflater, R.layout.activity_tongbu_exersice_teacher_detail, null, false, component);
  }

  public static ActivityTongbuExersiceTeacherDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTongbuExersiceTeacherDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout id. A view from another layout
    // yields a different binding type or none.
    return (ActivityTongbuExersiceTeacherDetailBinding)bind(component, view, R.layout.activity_tongbu_exersice_teacher_detail);
  }
}

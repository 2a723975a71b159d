/*
 * Declares the typed view fields for the activity_student_write layout, including foot, a nested
 * binding for an included layout, together with the factories that create or attach a binding.
 * Each inflate and bind overload ends in a ViewDataBinding call with
 * R.layout.activity_student_write. The library then builds the concrete subclass, which hands
 * every field to the protected constructor. That constructor must register foot as a contained
 * binding before the parent can drive it.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;

public abstract class ActivityStudentWriteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView content;

  /**
   * Binding of the included bottom layout rather than a plain view; the parent forwards
   * invalidation, lifecycle and binding passes to it.
   */
  @NonNull
  public final StudentWriteBottomBinding foot;

  @NonNull
  public final ThumbnailView ivCopySentence;

  @NonNull
  public final ImageView ivRedRect;

  @NonNull
  public final TextView name;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView questionNum;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView starBg;

  @NonNull
  public final ImageView starDes;

  @NonNull
  public final View starLayer;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView viewPrev;

  /**
   * Seventeen views and one nested binding arrive in a fixed parameter order; the subclass passes
   * 1 as _localFieldCount because foot is observed.
   */
  protected ActivityStudentWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView content, StudentWriteBottomBinding foot,
      ThumbnailView ivCopySentence, ImageView ivRedRect, TextView name,
      NestedScrollView nestedScrollView, TextView questionNum, ImageView star1, ImageView star2,
      ImageView star3, ImageView starBg, ImageView starDes, View starLayer, TextView title,
      View titleLine, TextView viewPrev) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.content = content;
    this.foot = foot;
    // Registers foot as nested inside this binding, so its rebind requests run through this parent
    // rather than on their own.
    setContainedBinding(this.foot);
    this.ivCopySentence = ivCopySentence;
    this.ivRedRect = ivRedRect;
    this.name = name;
    this.nestedScrollView = nestedScrollView;
    this.questionNum = questionNum;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.starBg = starBg;
    this.starDes = starDes;
    this.starLayer = starLayer;
    this.title = title;
    this.titleLine = titleLine;
    this.viewPrev = viewPrev;
  }

  @NonNull
  public static ActivityStudentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_student_write into root, attaching only when attachToRoot is true, and
    // returns the binding the library creates.
    return ViewDataBinding.<ActivityStudentWriteBinding>inflateInternal(inflater, R.layout.activity_student_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudentWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated tree is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false.
    return ViewDataBinding.<ActivityStudentWriteBinding>inflateInternal(inflater, R.layout.activity_student_write, null, false, component);
  }

  public static ActivityStudentWriteBinding bind(@NonNull View view) {
    // The view must be the root of an activity_student_write layout for the cast below to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudentWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // Lets the library build the matching binding for an existing view by layout id; the cast
    // assumes it is this type.
    return (ActivityStudentWriteBinding)bind(component, view, R.layout.activity_student_write);
  }
}

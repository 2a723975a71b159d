/*
 * Declares the typed view fields for the activity_student_exercise layout and the static factories
 * that create or attach a binding for it. Every inflate and bind overload ends in a
 * ViewDataBinding call with R.layout.activity_student_exercise, and the library then builds the
 * concrete subclass, which fills the seven final fields through the protected constructor.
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

public abstract class ActivityStudentExerciseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tripContent;

  @NonNull
  public final ImageView tripIv;

  /**
   * _localFieldCount goes to the superclass, which sizes its observed-field storage by it; each
   * view field is final and is set only here.
   */
  protected ActivityStudentExerciseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, RecyclerView recyclerView, LinearLayout tip, TextView title, View titleLine,
      TextView tripContent, ImageView tripIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
    this.tip = tip;
    this.title = title;
    this.titleLine = titleLine;
    this.tripContent = tripContent;
    this.tripIv = tripIv;
  }

  @NonNull
  public static ActivityStudentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding that the library creates for it.
    return ViewDataBinding.<ActivityStudentExerciseBinding>inflateInternal(inflater, R.layout.activity_student_exercise, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudentExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new view is detached and gets no layout parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityStudentExerciseBinding>inflateInternal(inflater, R.layout.activity_student_exercise, null, false, component);
  }

  public static ActivityStudentExerciseBinding bind(@NonNull View view) {
    // The view must be the root of an activity_student_exercise layout for the cast below to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudentExerciseBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands the layout id to the library so it can build the matching binding for an existing
    // view; the cast assumes that binding is of this type.
    return (ActivityStudentExerciseBinding)bind(component, view, R.layout.activity_student_exercise);
  }
}

/*
 * Gives typed access to the seven views of activity_exercise_modes. These are TextViews for back,
 * createExercise, errorBook and silentlyBook, a plain View paired by name with each of the last
 * two, and a ViewPager. The inflate overloads build a new tree from the layout, and the bind
 * overloads wrap an existing one. Each overload without a component argument supplies
 * DataBindingUtil's default component and delegates to its deprecated counterpart.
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
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;

public abstract class ActivityExerciseModesBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView createExercise;

  @NonNull
  public final TextView errorBook;

  @NonNull
  public final View errorBookLine;

  @NonNull
  public final TextView silentlyBook;

  @NonNull
  public final View silentlyBookLine;

  @NonNull
  public final ViewPager viewpager;

  /**
   * back, createExercise and errorBook are all TextViews, so passing them in the wrong order still
   * compiles; subclasses must follow this parameter order.
   */
  protected ActivityExerciseModesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView createExercise, TextView errorBook, View errorBookLine,
      TextView silentlyBook, View silentlyBookLine, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.createExercise = createExercise;
    this.errorBook = errorBook;
    this.errorBookLine = errorBookLine;
    this.silentlyBook = silentlyBook;
    this.silentlyBookLine = silentlyBookLine;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityExerciseModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExerciseModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters; with true, the new view is also
    // added to root.
    return ViewDataBinding.<ActivityExerciseModesBinding>inflateInternal(inflater, R.layout.activity_exercise_modes, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExerciseModesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExerciseModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root parameters are not applied, and the caller must attach the
    // returned view.
    return ViewDataBinding.<ActivityExerciseModesBinding>inflateInternal(inflater, R.layout.activity_exercise_modes, null, false, component);
  }

  public static ActivityExerciseModesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExerciseModesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_exercise_modes, or the cast will
    // not hold.
    return (ActivityExerciseModesBinding)bind(component, view, R.layout.activity_exercise_modes);
  }
}

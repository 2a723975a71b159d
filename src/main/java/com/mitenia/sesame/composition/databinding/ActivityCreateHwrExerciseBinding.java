/*
 * Holds typed references to seventeen views of the activity_create_hwr_exercise layout, made up of
 * text views, two linear layouts, a relative layout and a RecyclerView. It exposes static
 * factories to inflate that layout or bind an existing view. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which hand off to
 * ViewDataBinding with this layout's resource id. The constructor only stores views in the order
 * the subclass supplies them.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityCreateHwrExerciseBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is written once, in the constructor.
   */
  @NonNull
  public final TextView add;

  @NonNull
  public final TextView add2;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView bangFont;

  @NonNull
  public final TextView changeBook;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView count2;

  @NonNull
  public final TextView createExercise;

  @NonNull
  public final TextView currentBook;

  @NonNull
  public final TextView italFont;

  /**
   * llBar and selectFont are LinearLayouts and rlHead is a RelativeLayout; every other field
   * except recyclerView is a TextView.
   */
  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final LinearLayout selectFont;

  @NonNull
  public final TextView subtract;

  @NonNull
  public final TextView subtract2;

  @NonNull
  public final TextView tvAdd;

  protected ActivityCreateHwrExerciseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView add, TextView add2, TextView back, TextView bangFont,
      TextView changeBook, TextView count, TextView count2, TextView createExercise,
      TextView currentBook, TextView italFont, LinearLayout llBar, RecyclerView recyclerView,
      RelativeLayout rlHead, LinearLayout selectFont, TextView subtract, TextView subtract2,
      TextView tvAdd) {
    // The observed-field count goes to the base class; the subclass in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.add2 = add2;
    this.back = back;
    this.bangFont = bangFont;
    this.changeBook = changeBook;
    this.count = count;
    this.count2 = count2;
    this.createExercise = createExercise;
    this.currentBook = currentBook;
    this.italFont = italFont;
    this.llBar = llBar;
    this.recyclerView = recyclerView;
    this.rlHead = rlHead;
    this.selectFont = selectFont;
    this.subtract = subtract;
    this.subtract2 = subtract2;
    this.tvAdd = tvAdd;
  }

  @NonNull
  public static ActivityCreateHwrExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. As in LayoutInflater, attachToRoot controls whether the inflated tree is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateHwrExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateHwrExerciseBinding>inflateInternal(inflater, R.layout.activity_create_hwr_exercise, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateHwrExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateHwrExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, leaving the caller to add the root view to
    // a container.
    return ViewDataBinding.<ActivityCreateHwrExerciseBinding>inflateInternal(inflater, R.layout.activity_create_hwr_exercise, null, false, component);
  }

  public static ActivityCreateHwrExerciseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateHwrExerciseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_create_hwr_exercise.
    return (ActivityCreateHwrExerciseBinding)bind(component, view, R.layout.activity_create_hwr_exercise);
  }
}

/*
 * Holds typed references to eleven views of the activity_crt layout, including a plain View field,
 * a ConstraintLayout and a RecyclerView. It offers static factories to inflate that layout or bind
 * an existing view. The overloads without a component use DataBindingUtil.getDefaultComponent()
 * and delegate to the deprecated overloads that accept one, and those call ViewDataBinding with
 * this layout's resource id. The constructor simply stores what the subclass passes in.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityCrtBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is assigned only in the constructor.
   */
  @NonNull
  public final TextView back;

  @NonNull
  public final ImageView content;

  @NonNull
  public final TextView customClassroom;

  /**
   * layer is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View layer;

  @NonNull
  public final ConstraintLayout poxBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectGrade;

  @NonNull
  public final TextView selectLesson;

  @NonNull
  public final TextView selectUnit;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  protected ActivityCrtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, ImageView content, TextView customClassroom, View layer,
      ConstraintLayout poxBox, RecyclerView recyclerView, TextView selectGrade,
      TextView selectLesson, TextView selectUnit, TextView tvCancel, TextView tvConfirm) {
    // The base class receives the observed-field count; the subclass in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.content = content;
    this.customClassroom = customClassroom;
    this.layer = layer;
    this.poxBox = poxBox;
    this.recyclerView = recyclerView;
    this.selectGrade = selectGrade;
    this.selectLesson = selectLesson;
    this.selectUnit = selectUnit;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static ActivityCrtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. attachToRoot follows LayoutInflater in deciding whether the inflated tree
    // joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCrtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCrtBinding>inflateInternal(inflater, R.layout.activity_crt, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCrtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCrtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the result to a container.
    return ViewDataBinding.<ActivityCrtBinding>inflateInternal(inflater, R.layout.activity_crt, null, false, component);
  }

  public static ActivityCrtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCrtBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_crt.
    return (ActivityCrtBinding)bind(component, view, R.layout.activity_crt);
  }
}

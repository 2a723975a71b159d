/*
 * Gives typed access to the views of the activity_pen_exercise_write layout: a back image, a
 * commit text, a container, a nested scroll view and a SignatureView, each held in a final field.
 * An instance comes from inflate, which builds the view tree from the layout resource, or from
 * bind, which wraps a view already inflated from that layout. Both paths go through
 * ViewDataBinding, which creates the concrete subclass; that subclass fills every field once,
 * through the protected constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class ActivityPenExerciseWriteBinding extends ViewDataBinding {
  /**
   * Each view field is non-null and is set only in the constructor, so it refers to the same view
   * for the whole life of the binding.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView commit;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SignatureView signatureViewTest;

  /**
   * The view parameters are in the alphabetical order of the field names, not in layout order, so
   * a subclass must pass them by position. _localFieldCount is the number of observable fields
   * that the base class tracks.
   */
  protected ActivityPenExerciseWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView commit, LinearLayout container, NestedScrollView nestedScrollView,
      SignatureView signatureViewTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.commit = commit;
    this.container = container;
    this.nestedScrollView = nestedScrollView;
    this.signatureViewTest = signatureViewTest;
  }

  @NonNull
  public static ActivityPenExerciseWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component from DataBindingUtil, so callers that have no custom component
    // never deal with one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenExerciseWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_pen_exercise_write under root and returns the
    // binding object that goes with it.
    return ViewDataBinding.<ActivityPenExerciseWriteBinding>inflateInternal(inflater, R.layout.activity_pen_exercise_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenExerciseWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenExerciseWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives a view tree that is not attached to any parent.
    return ViewDataBinding.<ActivityPenExerciseWriteBinding>inflateInternal(inflater, R.layout.activity_pen_exercise_write, null, false, component);
  }

  public static ActivityPenExerciseWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenExerciseWriteBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPenExerciseWriteBinding)bind(component, view, R.layout.activity_pen_exercise_write);
  }
}

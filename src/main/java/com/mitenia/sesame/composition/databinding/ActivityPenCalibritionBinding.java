/*
 * Holds typed handles to the pen calibration screen's views and the static factories that inflate
 * or bind layout activity_pen_calibrition. The views are back, commit, delete, demo, guide, four
 * progress views and a SignatureView. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(); the deprecated ones take the component explicitly. The
 * Impl subclass supplies the views in constructor parameter order.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class ActivityPenCalibritionBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView commit;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ImageView demo;

  @NonNull
  public final TextView guide;

  /**
   * Typed as plain View, so callers get only View methods on the four progress markers.
   */
  @NonNull
  public final View progress1;

  @NonNull
  public final View progress2;

  @NonNull
  public final View progress3;

  @NonNull
  public final View progress4;

  /**
   * SignatureView comes from the project's penBusiness.view package; this class only holds the
   * reference.
   */
  @NonNull
  public final SignatureView signatureView;

  /**
   * The parameter order is fixed. The Impl passes its casts in exactly this sequence, so
   * reordering here without changing that call would assign views to the wrong fields.
   */
  protected ActivityPenCalibritionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView commit, TextView delete, ImageView demo,
      TextView guide, View progress1, View progress2, View progress3, View progress4,
      SignatureView signatureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.commit = commit;
    this.delete = delete;
    this.demo = demo;
    this.guide = guide;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress3 = progress3;
    this.progress4 = progress4;
    this.signatureView = signatureView;
  }

  @NonNull
  public static ActivityPenCalibritionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenCalibritionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPenCalibritionBinding>inflateInternal(inflater, R.layout.activity_pen_calibrition, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenCalibritionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenCalibritionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPenCalibritionBinding>inflateInternal(inflater, R.layout.activity_pen_calibrition, null, false, component);
  }

  /**
   * Works on a view that was already inflated from activity_pen_calibrition rather than inflating
   * a new one.
   */
  public static ActivityPenCalibritionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenCalibritionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPenCalibritionBinding)bind(component, view, R.layout.activity_pen_calibrition);
  }
}

/*
 * Holds the offline layout's back and sync TextViews, its RecyclerView and a SignatureView as
 * final public fields. Static factories inflate R.layout.activity_off_line or bind to a view
 * already built from it. Factories without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the overload that takes one, and only that overload
 * calls into ViewDataBinding. The protected constructor stores the views a subclass has resolved
 * and passes the local field count up.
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
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class ActivityOffLineBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final TextView sync;

  /**
   * back and sync are both TextView, so a subclass must keep them in this order; a swap would
   * compile but put each view in the other's field.
   */
  protected ActivityOffLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, RecyclerView recyclerView, SignatureView signatureView, TextView sync) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
    this.signatureView = signatureView;
    this.sync = sync;
  }

  @NonNull
  public static ActivityOffLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOffLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOffLineBinding>inflateInternal(inflater, R.layout.activity_off_line, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOffLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOffLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller places the returned root
    // itself.
    return ViewDataBinding.<ActivityOffLineBinding>inflateInternal(inflater, R.layout.activity_off_line, null, false, component);
  }

  public static ActivityOffLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOffLineBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOffLineBinding)bind(component, view, R.layout.activity_off_line);
  }
}

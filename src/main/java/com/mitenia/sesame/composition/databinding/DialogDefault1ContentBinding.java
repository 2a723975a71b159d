/*
 * Gives typed access to the three TextViews of the dialog_default1_content layout, and offers
 * static factories that create or attach a binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id. Every bind overload ends in the library's
 * bind lookup for the same id. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor.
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

public abstract class DialogDefault1ContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * The fields are final, so the views passed here stay fixed for the binding's lifetime. The
   * local field count goes straight to ViewDataBinding.
   */
  protected DialogDefault1ContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogDefault1ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDefault1ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters, and the new view is
    // returned without being added to it.
    return ViewDataBinding.<DialogDefault1ContentBinding>inflateInternal(inflater, R.layout.dialog_default1_content, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDefault1ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDefault1ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and takes no layout parameters
    // from a parent.
    return ViewDataBinding.<DialogDefault1ContentBinding>inflateInternal(inflater, R.layout.dialog_default1_content, null, false, component);
  }

  public static DialogDefault1ContentBinding bind(@NonNull View view) {
    // Uses the default component, which is the same path as the deprecated overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDefault1ContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by dialog_default1_content, so view must be the root of that layout for
    // the cast to hold.
    return (DialogDefault1ContentBinding)bind(component, view, R.layout.dialog_default1_content);
  }
}

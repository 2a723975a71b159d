/*
 * Exposes the two title TextViews of the dialog_default1_head layout as final fields. It provides
 * inflate and bind factories that all resolve to that layout id. Each overload without a component
 * forwards DataBindingUtil.getDefaultComponent() to its deprecated counterpart. Those counterparts
 * call ViewDataBinding.inflateInternal, or the library bind, with the id. The subclass passes in
 * the found views through the protected constructor.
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

public abstract class DialogDefault1HeadBinding extends ViewDataBinding {
  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Both views are fixed once assigned here. The local field count is passed on to ViewDataBinding
   * unchanged.
   */
  protected DialogDefault1HeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title1, TextView title2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title1 = title1;
    this.title2 = title2;
  }

  @NonNull
  public static DialogDefault1HeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDefault1HeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout parameters and the returned view is
    // not added to it.
    return ViewDataBinding.<DialogDefault1HeadBinding>inflateInternal(inflater, R.layout.dialog_default1_head, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDefault1HeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDefault1HeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached view with no parent layout
    // parameters.
    return ViewDataBinding.<DialogDefault1HeadBinding>inflateInternal(inflater, R.layout.dialog_default1_head, null, false, component);
  }

  public static DialogDefault1HeadBinding bind(@NonNull View view) {
    // Goes through the default component, matching the deprecated two-argument form.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDefault1HeadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of dialog_default1_head, since the lookup is keyed by
    // that layout id.
    return (DialogDefault1HeadBinding)bind(component, view, R.layout.dialog_default1_head);
  }
}

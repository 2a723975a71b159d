/*
 * Holds the title and content FrameLayouts of the dialog_parent_view layout. It provides static
 * factories that inflate that layout or attach to an existing view of it. Overloads without a
 * component forward DataBindingUtil.getDefaultComponent() to the deprecated forms. Those forms
 * call ViewDataBinding.inflateInternal or the library bind with the layout id. A subclass supplies
 * the two containers through the protected constructor.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public abstract class DialogParentViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout title;

  /**
   * content and title are final, so the containers passed in stay the same for the binding's life.
   */
  protected DialogParentViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, FrameLayout title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.title = title;
  }

  @NonNull
  public static DialogParentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogParentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is
    // returned unattached.
    return ViewDataBinding.<DialogParentViewBinding>inflateInternal(inflater, R.layout.dialog_parent_view, root, attachToRoot, component);
  }

  @NonNull
  public static DialogParentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogParentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no parent-derived layout
    // parameters.
    return ViewDataBinding.<DialogParentViewBinding>inflateInternal(inflater, R.layout.dialog_parent_view, null, false, component);
  }

  public static DialogParentViewBinding bind(@NonNull View view) {
    // Delegates with the default component to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogParentViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only when view is the root of dialog_parent_view, since the lookup and the cast depend
    // on that layout.
    return (DialogParentViewBinding)bind(component, view, R.layout.dialog_parent_view);
  }
}

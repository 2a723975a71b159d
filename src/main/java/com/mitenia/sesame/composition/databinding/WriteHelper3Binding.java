/*
 * Gives typed access to the write_helper_3 layout, exposing its cancel TextView and search
 * EditText as public final fields. Static factories either inflate the layout or attach to a view
 * that is already inflated. Each overload without a component forwards to its twin with
 * DataBindingUtil.getDefaultComponent(). Those twins pass R.layout.write_helper_3 to the library,
 * which creates the concrete binding and fills the fields through the protected constructor.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public abstract class WriteHelper3Binding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText searchInputEditText;

  /**
   * Only the generated subclass calls this, with views already taken from the mapped array;
   * _localFieldCount tells the base class how many observable fields to track.
   */
  protected WriteHelper3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, EditText searchInputEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.searchInputEditText = searchInputEditText;
  }

  @NonNull
  public static WriteHelper3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates against the given parent. With attachToRoot false the parent only supplies layout
    // parameters, and the caller must add the view itself.
    return ViewDataBinding.<WriteHelper3Binding>inflateInternal(inflater, R.layout.write_helper_3, root, attachToRoot, component);
  }

  @NonNull
  public static WriteHelper3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned root is detached and its layout
    // parameters from the XML are not applied.
    return ViewDataBinding.<WriteHelper3Binding>inflateInternal(inflater, R.layout.write_helper_3, null, false, component);
  }

  public static WriteHelper3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHelper3Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a write_helper_3 layout, because the cast assumes the library
    // returns a binding for that layout.
    return (WriteHelper3Binding)bind(component, view, R.layout.write_helper_3);
  }
}

/*
 * Exposes the ImageView ivCommit and TextView leftLayout of the write_helper_11 layout, with
 * static factories that inflate that layout or bind a view already inflated from it. Every
 * overload ends in ViewDataBinding.inflateInternal or the inherited bind with
 * R.layout.write_helper_11. The overloads without a component argument supply DataBindingUtil's
 * default component.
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

public abstract class WriteHelper11Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCommit;

  @NonNull
  public final TextView leftLayout;

  /**
   * Takes the image before the text view, and a subclass must pass its slots in that order; the
   * types differ, so a swap fails to compile.
   */
  protected WriteHelper11Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCommit, TextView leftLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCommit = ivCommit;
    this.leftLayout = leftLayout;
  }

  @NonNull
  public static WriteHelper11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WriteHelper11Binding>inflateInternal(inflater, R.layout.write_helper_11, root, attachToRoot, component);
  }

  @NonNull
  public static WriteHelper11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so LayoutInflater applies no container
    // layout params to the returned root.
    return ViewDataBinding.<WriteHelper11Binding>inflateInternal(inflater, R.layout.write_helper_11, null, false, component);
  }

  public static WriteHelper11Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHelper11Binding bind(@NonNull View view, @Nullable Object component) {
    // Uses write_helper_11's id so the lookup creates the matching binding, which the cast then
    // narrows.
    return (WriteHelper11Binding)bind(component, view, R.layout.write_helper_11);
  }
}

/*
 * Exposes the ImageView and two TextViews of the write_helper_1 layout as final fields, among them
 * tvWordCount, with static factories that inflate that layout or bind an existing view of it.
 * Every overload reaches ViewDataBinding.inflateInternal or the inherited bind with
 * R.layout.write_helper_1. The overloads without a component argument fill in DataBindingUtil's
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

public abstract class WriteHelper1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCommit;

  @NonNull
  public final TextView leftLayout;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Parameter order is image, then the two text views. The subclass must supply its slots in the
   * same order, because two parameters share the TextView type and swapping them would still
   * compile.
   */
  protected WriteHelper1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCommit, TextView leftLayout, TextView tvWordCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCommit = ivCommit;
    this.leftLayout = leftLayout;
    this.tvWordCount = tvWordCount;
  }

  @NonNull
  public static WriteHelper1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WriteHelper1Binding>inflateInternal(inflater, R.layout.write_helper_1, root, attachToRoot, component);
  }

  @NonNull
  public static WriteHelper1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WriteHelper1Binding>inflateInternal(inflater, R.layout.write_helper_1, null, false, component);
  }

  public static WriteHelper1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHelper1Binding bind(@NonNull View view, @Nullable Object component) {
    // Passes write_helper_1's id, which is distinct from write_helper_11 despite the similar name,
    // so the right binding is built before the cast.
    return (WriteHelper1Binding)bind(component, view, R.layout.write_helper_1);
  }
}

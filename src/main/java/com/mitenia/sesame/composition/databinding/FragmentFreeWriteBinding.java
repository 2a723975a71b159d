/*
 * Gives typed access to the free-write fragment layout, exposing a TextView and an EditText that
 * are resolved once, when the layout is inflated or bound. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_free_write, and bind ends in
 * ViewDataBinding.bind with the same id. The binding object is therefore chosen by that layout id.
 * The non-deprecated overloads only add DataBindingUtil's default component.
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

public abstract class FragmentFreeWriteBinding extends ViewDataBinding {
  @NonNull
  public final TextView commit;

  @NonNull
  public final EditText contentEditText;

  /**
   * Takes views that the subclass has already located. The two view arguments must arrive in the
   * same order as the fields, commit first and then contentEditText.
   */
  protected FragmentFreeWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commit, EditText contentEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commit = commit;
    this.contentEditText = contentEditText;
  }

  @NonNull
  public static FragmentFreeWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns null when no default was set, and that null is
    // passed on as it is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFreeWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies layout parameters for the new tree, and when attachToRoot is true it
    // also receives the tree as a child.
    return ViewDataBinding.<FragmentFreeWriteBinding>inflateInternal(inflater, R.layout.fragment_free_write, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFreeWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFreeWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so parent-derived layout parameters are not applied and the new view
    // stays detached.
    return ViewDataBinding.<FragmentFreeWriteBinding>inflateInternal(inflater, R.layout.fragment_free_write, null, false, component);
  }

  public static FragmentFreeWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFreeWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose tree came from R.layout.fragment_free_write.
    return (FragmentFreeWriteBinding)bind(component, view, R.layout.fragment_free_write);
  }
}

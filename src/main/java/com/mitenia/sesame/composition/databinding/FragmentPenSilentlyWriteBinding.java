/*
 * Gives typed access to the pen-silently-write fragment layout: a RecyclerView and a TextView
 * named teacherTip, both located once when the binding is built. The four inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_pen_silently_write, while the two bind
 * overloads use ViewDataBinding.bind with that same id. The overloads that are not deprecated add
 * DataBindingUtil's default component.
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

public abstract class FragmentPenSilentlyWriteBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView teacherTip;

  /**
   * The view arguments follow the field order, recyclerView and then teacherTip. The subclass must
   * pass them in that order, whatever slots they occupied during mapping.
   */
  protected FragmentPenSilentlyWriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView teacherTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.teacherTip = teacherTip;
  }

  @NonNull
  public static FragmentPenSilentlyWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null when the application never set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPenSilentlyWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When a parent is given, its layout parameters shape the new tree, and attachToRoot controls
    // whether the tree is added to it.
    return ViewDataBinding.<FragmentPenSilentlyWriteBinding>inflateInternal(inflater, R.layout.fragment_pen_silently_write, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPenSilentlyWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPenSilentlyWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the inflated tree stays detached and receives no
    // parent-derived layout parameters.
    return ViewDataBinding.<FragmentPenSilentlyWriteBinding>inflateInternal(inflater, R.layout.fragment_pen_silently_write, null, false, component);
  }

  public static FragmentPenSilentlyWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPenSilentlyWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from R.layout.fragment_pen_silently_write.
    return (FragmentPenSilentlyWriteBinding)bind(component, view, R.layout.fragment_pen_silently_write);
  }
}

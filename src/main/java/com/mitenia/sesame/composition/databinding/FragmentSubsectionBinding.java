/*
 * Gives typed access to the subsection fragment layout through one RecyclerView, which is resolved
 * when the layout is inflated or bound. The inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.fragment_subsection, and bind reaches
 * ViewDataBinding.bind with the same id. The non-deprecated overloads differ from the deprecated
 * ones only in supplying DataBindingUtil's default component.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class FragmentSubsectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Accepts the single located RecyclerView from the subclass and stores it.
   */
  protected FragmentSubsectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentSubsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSubsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent lends layout parameters to the new tree, and attachToRoot decides whether the
    // tree is also added to the parent.
    return ViewDataBinding.<FragmentSubsectionBinding>inflateInternal(inflater, R.layout.fragment_subsection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubsectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSubsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means parent-based layout parameters are not applied and the tree stays
    // detached.
    return ViewDataBinding.<FragmentSubsectionBinding>inflateInternal(inflater, R.layout.fragment_subsection, null, false, component);
  }

  public static FragmentSubsectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubsectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from R.layout.fragment_subsection; the cast depends on it.
    return (FragmentSubsectionBinding)bind(component, view, R.layout.fragment_subsection);
  }
}

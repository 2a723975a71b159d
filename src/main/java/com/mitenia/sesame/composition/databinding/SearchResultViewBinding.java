/*
 * Declares the binding for the search_result_view layout, with a RecyclerView handle and a title
 * TextView. The static inflate and bind methods are the entry points. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which inflate
 * or look up R.layout.search_result_view through ViewDataBinding and cast the result to this type.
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

public abstract class SearchResultViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Views arrive in field order, recyclerView before title; each is stored once in its final
   * field.
   */
  protected SearchResultViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.title = title;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, so the caller must add the view
   * itself.
   */
  @NonNull
  public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchResultViewBinding>inflateInternal(inflater, R.layout.search_result_view, root, attachToRoot, component);
  }

  @NonNull
  public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and returns the result of inflateInternal typed as this class.
   */
  @Deprecated
  @NonNull
  public static SearchResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchResultViewBinding>inflateInternal(inflater, R.layout.search_result_view, null, false, component);
  }

  public static SearchResultViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves the binding registered for R.layout.search_result_view, so the view should be the
   * root of a tree inflated from that layout.
   */
  @Deprecated
  public static SearchResultViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchResultViewBinding)bind(component, view, R.layout.search_result_view);
  }
}

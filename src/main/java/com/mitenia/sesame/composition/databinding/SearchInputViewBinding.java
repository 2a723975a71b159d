/*
 * Declares the binding for the search_input_view layout, with handles for a cancel TextView and
 * the searchInputEditText EditText. The static inflate and bind methods are the entry points.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads, which inflate or look up R.layout.search_input_view through ViewDataBinding and cast
 * the result.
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

public abstract class SearchInputViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText searchInputEditText;

  /**
   * cancel comes before searchInputEditText, matching field order; the subclass passes bindings[2]
   * then bindings[1] to fit this.
   */
  protected SearchInputViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, EditText searchInputEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.searchInputEditText = searchInputEditText;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, so the caller must add the view
   * itself.
   */
  @NonNull
  public static SearchInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchInputViewBinding>inflateInternal(inflater, R.layout.search_input_view, root, attachToRoot, component);
  }

  @NonNull
  public static SearchInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so no container layout parameters are applied to the root.
   */
  @Deprecated
  @NonNull
  public static SearchInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchInputViewBinding>inflateInternal(inflater, R.layout.search_input_view, null, false, component);
  }

  /**
   * The view should be the root of a search_input_view tree, because the lookup is keyed on that
   * layout id.
   */
  public static SearchInputViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchInputViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchInputViewBinding)bind(component, view, R.layout.search_input_view);
  }
}

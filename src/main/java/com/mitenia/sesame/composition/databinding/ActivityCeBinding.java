/*
 * Provides typed access to the views of the activity_ce layout: a back control, a title, a finish
 * control, a create-class row and a list. Instances come from the inflate overloads or from bind.
 * Each returns a subclass that has already located the views, and the protected constructor copies
 * them into final fields. The deprecated overloads take the component untyped, and the others pass
 * in the library's default component.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityCeBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView finishClass;

  /**
   * Stored as a LinearLayout, the container type, rather than a TextView.
   */
  @NonNull
  public final LinearLayout llCreateClass;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Stores the five views in the order given. Arguments are ordered alphabetically by field name.
   */
  protected ActivityCeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView finishClass, LinearLayout llCreateClass, RecyclerView recyclerView,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.finishClass = finishClass;
    this.llCreateClass = llCreateClass;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static ActivityCeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root. Otherwise root is only used
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component object goes unchecked and untyped to inflateInternal.
    return ViewDataBinding.<ActivityCeBinding>inflateInternal(inflater, R.layout.activity_ce, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached tree using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and never attaches.
    return ViewDataBinding.<ActivityCeBinding>inflateInternal(inflater, R.layout.activity_ce, null, false, component);
  }

  /**
   * For a view already inflated from activity_ce.
   */
  public static ActivityCeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCeBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the concrete binding from the layout id, and the cast narrows the
    // result.
    return (ActivityCeBinding)bind(component, view, R.layout.activity_ce);
  }
}

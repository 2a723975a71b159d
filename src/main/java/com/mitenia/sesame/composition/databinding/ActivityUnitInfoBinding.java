/*
 * Exposes the back, title and recyclerView views of the activity_unit_info layout as public final
 * fields. Static inflate overloads create them from that layout, and bind attaches to an existing
 * hierarchy. Each overload that takes no component supplies DataBindingUtil.getDefaultComponent()
 * and delegates to the deprecated form holding the layout id.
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

public abstract class ActivityUnitInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * The parameter order back, recyclerView, title is the contract subclasses must follow when
   * passing views.
   */
  protected ActivityUnitInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static ActivityUnitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot decides whether the new view joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUnitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUnitInfoBinding>inflateInternal(inflater, R.layout.activity_unit_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUnitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUnitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result stands alone until the caller attaches it.
    return ViewDataBinding.<ActivityUnitInfoBinding>inflateInternal(inflater, R.layout.activity_unit_info, null, false, component);
  }

  public static ActivityUnitInfoBinding bind(@NonNull View view) {
    // Same as the two-argument bind, with the default component filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUnitInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a root view inflated from activity_unit_info; otherwise the cast does not
    // hold.
    return (ActivityUnitInfoBinding)bind(component, view, R.layout.activity_unit_info);
  }
}

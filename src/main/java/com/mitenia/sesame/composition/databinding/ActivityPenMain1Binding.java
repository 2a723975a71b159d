/*
 * Gives typed access to the views of the activity_pen_main1 layout: a back image, a bluetooth info
 * text, a divider view, a loading text, a RecyclerView, a search text and a step illustration
 * text. inflate builds the tree from the layout resource, and bind wraps a view inflated from it
 * earlier. Both hand over to ViewDataBinding, which creates the concrete subclass that assigns
 * every field once in the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityPenMain1Binding extends ViewDataBinding {
  /**
   * These seven fields are non-null and final, so code can keep a reference to any of them for as
   * long as it keeps the binding.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView bluetoothInfo;

  /**
   * This field is typed as a plain View, so code that uses it gets only the View methods.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView search;

  @NonNull
  public final TextView stepIllustration;

  /**
   * The view parameters follow the alphabetical order of the field names; a subclass has to pass
   * each view in that position, whatever its place in the layout.
   */
  protected ActivityPenMain1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView bluetoothInfo, View line, TextView loading, RecyclerView recyclerView,
      TextView search, TextView stepIllustration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bluetoothInfo = bluetoothInfo;
    this.line = line;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.search = search;
    this.stepIllustration = stepIllustration;
  }

  @NonNull
  public static ActivityPenMain1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenMain1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPenMain1Binding>inflateInternal(inflater, R.layout.activity_pen_main1, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenMain1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenMain1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the returned view has no parent.
    return ViewDataBinding.<ActivityPenMain1Binding>inflateInternal(inflater, R.layout.activity_pen_main1, null, false, component);
  }

  public static ActivityPenMain1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenMain1Binding bind(@NonNull View view, @Nullable Object component) {
    // Hands the view and this layout's id to the base bind and casts the result to this type.
    return (ActivityPenMain1Binding)bind(component, view, R.layout.activity_pen_main1);
  }
}

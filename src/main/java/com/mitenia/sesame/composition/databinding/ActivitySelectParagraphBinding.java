/*
 * Exposes the back, cancel and confirm text views and the recycler view of the select_paragraph
 * layout as final fields, with static factories that inflate that layout or bind to a view already
 * inflated from it. The factories without a component argument pass the library default component
 * to their deprecated counterparts. Those call inflateInternal or bind with
 * R.layout.activity_select_paragraph, and that layout id decides which concrete subclass is built.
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

public abstract class ActivitySelectParagraphBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The four views arrive in this parameter order from the subclass, which reads them from
   * different slots of its binding array.
   */
  protected ActivitySelectParagraphBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView cancel, TextView confirm,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancel = cancel;
    this.confirm = confirm;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivitySelectParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectParagraphBinding>inflateInternal(inflater, R.layout.activity_select_paragraph, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root is detached until the
    // caller places it.
    return ViewDataBinding.<ActivitySelectParagraphBinding>inflateInternal(inflater, R.layout.activity_select_paragraph, null, false, component);
  }

  public static ActivitySelectParagraphBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectParagraphBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of this layout; the layout id passed along selects the
    // binding class.
    return (ActivitySelectParagraphBinding)bind(component, view, R.layout.activity_select_paragraph);
  }
}

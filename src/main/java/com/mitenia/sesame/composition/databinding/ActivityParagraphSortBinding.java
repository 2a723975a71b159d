/*
 * Declares typed view handles for the paragraph sort layout (back, commit and recyclerView) and
 * the static entry points that create them. Each inflate overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and reaches inflateInternal with
 * R.layout.activity_paragraph_sort. bind wraps a view already inflated from that same layout.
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

public abstract class ActivityParagraphSortBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView commit;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityParagraphSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView commit, RecyclerView recyclerView) {
    // _localFieldCount tells the base class how many observable fields to track; the Impl passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.commit = commit;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityParagraphSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityParagraphSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. If root is null, LayoutInflater
    // ignores attachToRoot and returns a detached view.
    return ViewDataBinding.<ActivityParagraphSortBinding>inflateInternal(inflater, R.layout.activity_paragraph_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityParagraphSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityParagraphSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the view detached and without parent layout params.
    return ViewDataBinding.<ActivityParagraphSortBinding>inflateInternal(inflater, R.layout.activity_paragraph_sort, null, false, component);
  }

  public static ActivityParagraphSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityParagraphSortBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_paragraph_sort, because the base
    // bind picks the binding class by that layout id.
    return (ActivityParagraphSortBinding)bind(component, view, R.layout.activity_paragraph_sort);
  }
}

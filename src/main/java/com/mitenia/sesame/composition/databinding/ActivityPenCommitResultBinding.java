/*
 * Binding type for the pen commit result layout; it has no view fields, only the root available
 * through the base class. Its inflate overloads resolve to inflateInternal with
 * R.layout.activity_pen_commit_result. Its bind overloads accept a view already inflated from that
 * layout.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public abstract class ActivityPenCommitResultBinding extends ViewDataBinding {
  protected ActivityPenCommitResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // Only the count of observed fields reaches the base; there are no views to store.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityPenCommitResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenCommitResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With root null and attachToRoot false the result is detached; true attaches the new view to
    // root.
    return ViewDataBinding.<ActivityPenCommitResultBinding>inflateInternal(inflater, R.layout.activity_pen_commit_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenCommitResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenCommitResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The fixed null parent and false always yield a detached view.
    return ViewDataBinding.<ActivityPenCommitResultBinding>inflateInternal(inflater, R.layout.activity_pen_commit_result, null, false, component);
  }

  public static ActivityPenCommitResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenCommitResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the view came from a different layout.
    return (ActivityPenCommitResultBinding)bind(component, view, R.layout.activity_pen_commit_result);
  }
}

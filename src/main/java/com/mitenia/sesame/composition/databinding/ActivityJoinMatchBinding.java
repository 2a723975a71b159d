/*
 * Declares public, typed references to the three views of the activity_join_match layout: two
 * TextView fields and a RecyclerView. The static inflate overloads build a binding from that
 * layout through inflateInternal, and the bind overloads wrap a view that already exists.
 * Overloads without a component pass the library's default component. The fields are final and
 * assigned once in the constructor.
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

public abstract class ActivityJoinMatchBinding extends ViewDataBinding {
  @NonNull
  public final TextView match;

  @NonNull
  public final TextView quit;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * match and quit are both TextView, so their order here is kept by the caller rather than by the
   * compiler.
   */
  protected ActivityJoinMatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView match, TextView quit, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.match = match;
    this.quit = quit;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityJoinMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityJoinMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_join_match and casts the library's binding to this type.
    return ViewDataBinding.<ActivityJoinMatchBinding>inflateInternal(inflater, R.layout.activity_join_match, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityJoinMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned tree is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityJoinMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityJoinMatchBinding>inflateInternal(inflater, R.layout.activity_join_match, null, false, component);
  }

  public static ActivityJoinMatchBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityJoinMatchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding for activity_join_match.
    return (ActivityJoinMatchBinding)bind(component, view, R.layout.activity_join_match);
  }
}

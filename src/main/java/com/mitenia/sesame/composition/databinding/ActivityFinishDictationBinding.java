/*
 * Gives typed access to the five views of activity_finish_dictation: the TextViews back, hwrWrite,
 * startWrite and tvAdd, plus a RecyclerView. The inflate overloads build a new tree from the
 * layout, and the bind overloads wrap an existing one. Each overload without a component argument
 * supplies DataBindingUtil's default component and delegates to its deprecated counterpart.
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

public abstract class ActivityFinishDictationBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView hwrWrite;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView startWrite;

  @NonNull
  public final TextView tvAdd;

  /**
   * Four of the parameters are TextViews, so a subclass that passes them out of order still
   * compiles; they follow field-name order.
   */
  protected ActivityFinishDictationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView hwrWrite, RecyclerView recyclerView,
      TextView startWrite, TextView tvAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.hwrWrite = hwrWrite;
    this.recyclerView = recyclerView;
    this.startWrite = startWrite;
    this.tvAdd = tvAdd;
  }

  @NonNull
  public static ActivityFinishDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFinishDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters; with true, the new view is also
    // added to root.
    return ViewDataBinding.<ActivityFinishDictationBinding>inflateInternal(inflater, R.layout.activity_finish_dictation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFinishDictationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFinishDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root parameters are not applied, and the caller must attach the
    // returned view.
    return ViewDataBinding.<ActivityFinishDictationBinding>inflateInternal(inflater, R.layout.activity_finish_dictation, null, false, component);
  }

  public static ActivityFinishDictationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFinishDictationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_finish_dictation, or the cast
    // will not hold.
    return (ActivityFinishDictationBinding)bind(component, view, R.layout.activity_finish_dictation);
  }
}

/*
 * Holds the notes-detail layout's back, next, page and pre TextViews and its RecyclerView as final
 * public fields. Static factories inflate R.layout.activity_notes_detail or bind an existing view
 * of that layout. Each factory without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and calls the overload that takes one, and only that
 * overload talks to ViewDataBinding.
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

public abstract class ActivityNotesDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView page;

  @NonNull
  public final TextView pre;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Four parameters share the type TextView, so a subclass that swaps two of them still compiles;
   * it must pass them in this alphabetical order.
   */
  protected ActivityNotesDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView next, TextView page, TextView pre, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.next = next;
    this.page = page;
    this.pre = pre;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityNotesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotesDetailBinding>inflateInternal(inflater, R.layout.activity_notes_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a hierarchy itself.
    return ViewDataBinding.<ActivityNotesDetailBinding>inflateInternal(inflater, R.layout.activity_notes_detail, null, false, component);
  }

  public static ActivityNotesDetailBinding bind(@NonNull View view) {
    // Uses whatever default component DataBindingUtil holds at call time.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotesDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNotesDetailBinding)bind(component, view, R.layout.activity_notes_detail);
  }
}

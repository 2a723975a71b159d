/*
 * Holds typed references to seven views of the activity_composition_book layout and provides
 * static factories to inflate that layout or bind an existing view. The overloads without a
 * component argument supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads that take one, which then call into ViewDataBinding. The constructor stores the views
 * exactly as the subclass orders them.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityCompositionBookBinding extends ViewDataBinding {
  /**
   * Each field is final and non-null, and it is set only by the constructor below.
   */
  @NonNull
  public final TextView back;

  @NonNull
  public final RecyclerView booksRecyclerview;

  @NonNull
  public final FrameLayout flMyComposition;

  @NonNull
  public final TextView inputText;

  @NonNull
  public final TextView trip;

  @NonNull
  public final TextView trips;

  @NonNull
  public final TextView videoView;

  protected ActivityCompositionBookBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, RecyclerView booksRecyclerview,
      FrameLayout flMyComposition, TextView inputText, TextView trip, TextView trips,
      TextView videoView) {
    // The base class receives the observed-field count; the subclass in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.booksRecyclerview = booksRecyclerview;
    this.flMyComposition = flMyComposition;
    this.inputText = inputText;
    this.trip = trip;
    this.trips = trips;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityCompositionBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. attachToRoot decides, as in LayoutInflater, whether the new tree is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCompositionBookBinding>inflateInternal(inflater, R.layout.activity_composition_book, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCompositionBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent or attachment, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<ActivityCompositionBookBinding>inflateInternal(inflater, R.layout.activity_composition_book, null, false, component);
  }

  public static ActivityCompositionBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompositionBookBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_composition_book.
    return (ActivityCompositionBookBinding)bind(component, view, R.layout.activity_composition_book);
  }
}

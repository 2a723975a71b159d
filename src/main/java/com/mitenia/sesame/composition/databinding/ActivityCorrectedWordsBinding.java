/*
 * Gives typed, null-free access to five views of the activity_corrected_words layout: an
 * ImageView, a RecyclerView and three TextViews. The inflate overloads build the tree from that
 * layout resource, and the bind overloads wrap a tree inflated elsewhere. A subclass locates the
 * views and passes them to the protected constructor, which stores them as public final fields for
 * callers to read.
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

public abstract class ActivityCorrectedWordsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView deleteErrorWord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView trips;

  /**
   * Parameter order must match the subclass's call. deleteErrorWord, title and trips are all
   * TextViews, so swapping them would compile but bind the wrong views.
   */
  protected ActivityCorrectedWordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, TextView deleteErrorWord, RecyclerView recyclerView,
      TextView title, TextView trips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.deleteErrorWord = deleteErrorWord;
    this.recyclerView = recyclerView;
    this.title = title;
    this.trips = trips;
  }

  /**
   * Uses the default binding component. With attachToRoot false the root only takes layout params
   * from the parent, and with true it is added to it.
   */
  @NonNull
  public static ActivityCorrectedWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCorrectedWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCorrectedWordsBinding>inflateInternal(inflater, R.layout.activity_corrected_words, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no parent layout params until it is added to a
   * container.
   */
  @NonNull
  public static ActivityCorrectedWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCorrectedWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCorrectedWordsBinding>inflateInternal(inflater, R.layout.activity_corrected_words, null, false, component);
  }

  /**
   * The view must be the root of a tree built from activity_corrected_words, because the result is
   * cast to this type.
   */
  public static ActivityCorrectedWordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCorrectedWordsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCorrectedWordsBinding)bind(component, view, R.layout.activity_corrected_words);
  }
}

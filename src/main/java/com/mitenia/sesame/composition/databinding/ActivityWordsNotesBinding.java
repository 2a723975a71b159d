/*
 * Declares the typed view holder for R.layout.activity_words_notes: back, createExercise,
 * teacherVideo and tip TextViews and a RecyclerView, each final and non-null. The inflate
 * overloads converge on ViewDataBinding.inflateInternal with that layout id, while the bind
 * overloads look up a binding for an existing root view. In both cases a concrete subclass sets
 * the fields through the protected constructor.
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

public abstract class ActivityWordsNotesBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView createExercise;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView teacherVideo;

  @NonNull
  public final TextView tip;

  /**
   * _localFieldCount is forwarded unchanged, and a subclass with no observed fields passes 0.
   */
  protected ActivityWordsNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView createExercise, RecyclerView recyclerView, TextView teacherVideo,
      TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.createExercise = createExercise;
    this.recyclerView = recyclerView;
    this.teacherVideo = teacherVideo;
    this.tip = tip;
  }

  @NonNull
  public static ActivityWordsNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component to the four-argument overload, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWordsNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWordsNotesBinding>inflateInternal(inflater, R.layout.activity_words_notes, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWordsNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWordsNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, leaving the caller to attach the
    // returned root.
    return ViewDataBinding.<ActivityWordsNotesBinding>inflateInternal(inflater, R.layout.activity_words_notes, null, false, component);
  }

  public static ActivityWordsNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWordsNotesBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_words_notes layout for this cast to hold.
    return (ActivityWordsNotesBinding)bind(component, view, R.layout.activity_words_notes);
  }
}

/*
 * Gives typed access to the views of the activity_hwr_lesson_detail layout: back, title,
 * lastRecord and startWrite text views and a RecyclerView, each held in a final field. Callers get
 * an instance from one of the static inflate methods, which inflate the layout, or from bind,
 * which wraps a view already inflated from it. Every path ends in the ViewDataBinding base class,
 * which builds the concrete subclass, and its constructor fills the five fields once.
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

public abstract class ActivityHwrLessonDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView lastRecord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView startWrite;

  @NonNull
  public final TextView title;

  /**
   * Protected, so only a subclass can create it. The subclass passes the views it found in the
   * inflated tree in the same order as the fields, and each is stored as given.
   */
  protected ActivityHwrLessonDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView lastRecord, RecyclerView recyclerView,
      TextView startWrite, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.lastRecord = lastRecord;
    this.recyclerView = recyclerView;
    this.startWrite = startWrite;
    this.title = title;
  }

  @NonNull
  public static ActivityHwrLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflater receives root and attachToRoot unchanged. When attachToRoot is true, the new
    // tree is added to root.
    return ViewDataBinding.<ActivityHwrLessonDetailBinding>inflateInternal(inflater, R.layout.activity_hwr_lesson_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrLessonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree, which the caller must place
    // itself.
    return ViewDataBinding.<ActivityHwrLessonDetailBinding>inflateInternal(inflater, R.layout.activity_hwr_lesson_detail, null, false, component);
  }

  public static ActivityHwrLessonDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrLessonDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_hwr_lesson_detail inflation. The layout id passed
    // along tells the base class which binding to build before the cast.
    return (ActivityHwrLessonDetailBinding)bind(component, view, R.layout.activity_hwr_lesson_detail);
  }
}

/*
 * Holds typed references to ten views of the activity_commit_teacher_correct layout. It offers
 * static factories that either inflate that layout or bind a view that is already inflated. Each
 * overload without a component argument fills in DataBindingUtil.getDefaultComponent() and
 * delegates to the deprecated overload that takes one. That overload calls into ViewDataBinding,
 * which returns the concrete subclass. The constructor only stores the views it receives; the
 * subclass decides which mapped view fills each parameter.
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

public abstract class ActivityCommitTeacherCorrectBinding extends ViewDataBinding {
  /**
   * Every view field is final and marked non-null, and each is assigned exactly once in the
   * constructor.
   */
  @NonNull
  public final TextView accountInfo;

  @NonNull
  public final TextView cate;

  @NonNull
  public final TextView commit;

  @NonNull
  public final ImageView commitStatus;

  @NonNull
  public final TextView correctStatus;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView level;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityCommitTeacherCorrectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountInfo, TextView cate, TextView commit,
      ImageView commitStatus, TextView correctStatus, TextView ivBack, TextView level,
      ImageView line, TextView name, RecyclerView recyclerView) {
    // _localFieldCount tells the base class how many observable fields this binding tracks; the
    // subclass in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountInfo = accountInfo;
    this.cate = cate;
    this.commit = commit;
    this.commitStatus = commitStatus;
    this.correctStatus = correctStatus;
    this.ivBack = ivBack;
    this.level = level;
    this.line = line;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityCommitTeacherCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When root is present it supplies layout parameters, and it also becomes
    // the parent if attachToRoot is true, following LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommitTeacherCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed here, so every inflate path produces this one layout.
    return ViewDataBinding.<ActivityCommitTeacherCorrectBinding>inflateInternal(inflater, R.layout.activity_commit_teacher_correct, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommitTeacherCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommitTeacherCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container.
    return ViewDataBinding.<ActivityCommitTeacherCorrectBinding>inflateInternal(inflater, R.layout.activity_commit_teacher_correct, null, false, component);
  }

  public static ActivityCommitTeacherCorrectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommitTeacherCorrectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_commit_teacher_correct.
    return (ActivityCommitTeacherCorrectBinding)bind(component, view, R.layout.activity_commit_teacher_correct);
  }
}

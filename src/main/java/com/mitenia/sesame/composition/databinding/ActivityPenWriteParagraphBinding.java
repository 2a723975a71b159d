/*
 * Declares the typed binding for activity_pen_write_paragraph. It exposes four text views, a back
 * text view and the included student_write_bottom layout as a nested binding named foot. The
 * constructor registers foot as a contained binding so the two are tied together. Static inflate
 * and bind overloads create or wrap the layout through ViewDataBinding, using DataBindingUtil's
 * default component when none is given.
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

import com.mitenia.sesame.composition.R;

public abstract class ActivityPenWriteParagraphBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView content;

  @NonNull
  public final StudentWriteBottomBinding foot;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView questionNum;

  @NonNull
  public final TextView viewPrev;

  protected ActivityPenWriteParagraphBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView content, StudentWriteBottomBinding foot,
      TextView name, TextView questionNum, TextView viewPrev) {
    // The local field count passed here is 1 from the subclass, which reserves one observed field
    // for foot.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.content = content;
    this.foot = foot;
    // Registers foot as a child binding, so foot's rebind requests are routed through this
    // binding.
    setContainedBinding(this.foot);
    this.name = name;
    this.questionNum = questionNum;
    this.viewPrev = viewPrev;
  }

  @NonNull
  public static ActivityPenWriteParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one has been set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenWriteParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating creates the included student_write_bottom view as well, and foot refers to its
    // binding.
    return ViewDataBinding.<ActivityPenWriteParagraphBinding>inflateInternal(inflater, R.layout.activity_pen_write_paragraph, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenWriteParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenWriteParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and attachToRoot false, so the view is detached until the caller adds it.
    return ViewDataBinding.<ActivityPenWriteParagraphBinding>inflateInternal(inflater, R.layout.activity_pen_write_paragraph, null, false, component);
  }

  public static ActivityPenWriteParagraphBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenWriteParagraphBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of activity_pen_write_paragraph for the cast to succeed.
    return (ActivityPenWriteParagraphBinding)bind(component, view, R.layout.activity_pen_write_paragraph);
  }
}

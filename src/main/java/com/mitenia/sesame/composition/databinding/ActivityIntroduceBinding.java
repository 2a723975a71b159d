/*
 * Declares public, typed references to the five views of the activity_introduce layout: four
 * TextView fields and one RecyclerView. The static inflate overloads create a binding from that
 * layout through inflateInternal, and the bind overloads wrap a tree that is already inflated.
 * Overloads without a component delegate with the library's default component. The fields are
 * final and set once by the constructor.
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

public abstract class ActivityIntroduceBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView ivPhoto;

  @NonNull
  public final TextView ivUpdateImg;

  @NonNull
  public final RecyclerView phRecyclerView;

  @NonNull
  public final TextView teacherVideo;

  /**
   * Four of the five arguments are TextView, so keeping them in this order is the caller's job;
   * the compiler will not catch a swap.
   */
  protected ActivityIntroduceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivBack, TextView ivPhoto, TextView ivUpdateImg, RecyclerView phRecyclerView,
      TextView teacherVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.ivUpdateImg = ivUpdateImg;
    this.phRecyclerView = phRecyclerView;
    this.teacherVideo = teacherVideo;
  }

  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true, the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_introduce and casts the resulting binding to this type.
    return ViewDataBinding.<ActivityIntroduceBinding>inflateInternal(inflater, R.layout.activity_introduce, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the same result as passing a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroduceBinding>inflateInternal(inflater, R.layout.activity_introduce, null, false, component);
  }

  public static ActivityIntroduceBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroduceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding for activity_introduce.
    return (ActivityIntroduceBinding)bind(component, view, R.layout.activity_introduce);
  }
}

/*
 * Gives typed access to the back and title text views and to the JzvdStd video view from the
 * cn.jzvd library in the single_tv layout, with static factories to inflate that layout or bind an
 * already inflated view. The concrete subclass created through inflateInternal or bind passes
 * those three views to the protected constructor, which fixes them in final fields.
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

import cn.jzvd.JzvdStd;
import com.mitenia.sesame.composition.R;

public abstract class ActivitySingleTvBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final JzvdStd videoView;

  /**
   * The video view field has the library's player type, so the view at the mapped id must be of
   * that exact class for the subclass's cast to succeed.
   */
  protected ActivitySingleTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView title, JzvdStd videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.title = title;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivitySingleTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySingleTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false leaves it detached and uses root
    // only for layout parameters.
    return ViewDataBinding.<ActivitySingleTvBinding>inflateInternal(inflater, R.layout.activity_single_tv, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySingleTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySingleTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySingleTvBinding>inflateInternal(inflater, R.layout.activity_single_tv, null, false, component);
  }

  public static ActivitySingleTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySingleTvBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySingleTvBinding)bind(component, view, R.layout.activity_single_tv);
  }
}

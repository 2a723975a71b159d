/*
 * Exposes the six views of the match_item_view layout, two images and four text views, as final
 * fields. It offers static entry points that inflate that layout or bind a view tree already
 * inflated from it. Overloads without a component fill in DataBindingUtil.getDefaultComponent()
 * and defer to deprecated variants, which pass the layout id to ViewDataBinding.
 * MatchItemViewBindingImpl supplies the views to the constructor by slot.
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

import com.mitenia.sesame.composition.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class MatchItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView compositionName;

  @NonNull
  public final CircleImageView head;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView medal;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView zanNum;

  /**
   * Assigned by position, and four arguments are TextViews, so mixing up compositionName, label,
   * name and zanNum would compile and bind the wrong views.
   */
  protected MatchItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView compositionName, CircleImageView head, TextView label, ImageView medal, TextView name,
      TextView zanNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compositionName = compositionName;
    this.head = head;
    this.label = label;
    this.medal = medal;
    this.name = name;
    this.zanNum = zanNum;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; root may be null.
   */
  @NonNull
  public static MatchItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MatchItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MatchItemViewBinding>inflateInternal(inflater, R.layout.match_item_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, which suits callers that attach the view themselves.
   */
  @NonNull
  public static MatchItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MatchItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MatchItemViewBinding>inflateInternal(inflater, R.layout.match_item_view, null, false, component);
  }

  /**
   * Binds an existing tree from match_item_view without inflating.
   */
  public static MatchItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MatchItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (MatchItemViewBinding)bind(component, view, R.layout.match_item_view);
  }
}

/*
 * Gives typed access to the fourteen views of the activity_badge_detail layout: image views for
 * logo, copper, silver and gold, a progress bar, and text views for the rest. The inflate
 * overloads create that layout and bind wraps an existing root view; each returns this type.
 * Overloads without a component use DataBindingUtil's default component.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public abstract class ActivityBadgeDetailBinding extends ViewDataBinding {
  /**
   * All fourteen fields are final and non-null, and each is assigned once by the constructor.
   */
  @NonNull
  public final TextView challenge;

  @NonNull
  public final ImageView copper;

  @NonNull
  public final TextView copperName;

  @NonNull
  public final ImageView gold;

  @NonNull
  public final TextView goldName;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView level;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView person;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView silver;

  @NonNull
  public final TextView silverName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView word;

  /**
   * Parameters follow alphabetical field order, so a subclass must pass the mapped views in that
   * order rather than in layout order.
   */
  protected ActivityBadgeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView challenge, ImageView copper, TextView copperName, ImageView gold, TextView goldName,
      TextView ivBack, TextView level, ImageView logo, TextView person, ProgressBar progress,
      ImageView silver, TextView silverName, TextView title, TextView word) {
    super(_bindingComponent, _root, _localFieldCount);
    this.challenge = challenge;
    this.copper = copper;
    this.copperName = copperName;
    this.gold = gold;
    this.goldName = goldName;
    this.ivBack = ivBack;
    this.level = level;
    this.logo = logo;
    this.person = person;
    this.progress = progress;
    this.silver = silver;
    this.silverName = silverName;
    this.title = title;
    this.word = word;
  }

  @NonNull
  public static ActivityBadgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot chooses whether the new view is added to root or only given root's layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBadgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument makes inflateInternal return this binding type without a cast.
    return ViewDataBinding.<ActivityBadgeDetailBinding>inflateInternal(inflater, R.layout.activity_badge_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBadgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBadgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is unattached and gets no parent layout params.
    return ViewDataBinding.<ActivityBadgeDetailBinding>inflateInternal(inflater, R.layout.activity_badge_detail, null, false, component);
  }

  public static ActivityBadgeDetailBinding bind(@NonNull View view) {
    // Uses the default component, as the single-argument inflate does.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBadgeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of activity_badge_detail. The result is cast to this type.
    return (ActivityBadgeDetailBinding)bind(component, view, R.layout.activity_badge_detail);
  }
}

/*
 * Gives typed access to the two image views and the view pager of the ranking layout, and supplies
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each factory ends in the library's inflateInternal or bind, which create the concrete subclass
 * and pass the views found in the tree up to the constructor here. The three fields are set once
 * there and cannot change afterward.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;

public abstract class ActivityRankingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView allRanking;

  @NonNull
  public final ImageView myRanking;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Called only by a subclass; the local field count sizes the base class's table of observed
   * fields.
   */
  protected ActivityRankingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView allRanking, ImageView myRanking, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allRanking = allRanking;
    this.myRanking = myRanking;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false the new tree is not added to root, which then only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityRankingBinding>inflateInternal(inflater, R.layout.activity_ranking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the returned root has no parent and no layout parameters taken from a
    // container.
    return ViewDataBinding.<ActivityRankingBinding>inflateInternal(inflater, R.layout.activity_ranking, null, false, component);
  }

  public static ActivityRankingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRankingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRankingBinding)bind(component, view, R.layout.activity_ranking);
  }
}

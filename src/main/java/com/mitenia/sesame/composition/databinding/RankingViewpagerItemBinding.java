/*
 * Declares the public view handles for the ranking_viewpager_item layout, a RecyclerView and a
 * SmartRefreshLayout, along with the static inflate and bind entry points. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which inflate
 * R.layout.ranking_viewpager_item, or look up its binding, through ViewDataBinding. A subclass
 * supplies both views to the protected constructor.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RankingViewpagerItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * In RankingViewpagerItemBindingImpl, refresh is the layout's root view, so this one reference
   * serves as both a view handle and the root.
   */
  protected RankingViewpagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SmartRefreshLayout refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the view
   * itself.
   */
  @NonNull
  public static RankingViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankingViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RankingViewpagerItemBinding>inflateInternal(inflater, R.layout.ranking_viewpager_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout parameters are applied to the root.
   */
  @NonNull
  public static RankingViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankingViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RankingViewpagerItemBinding>inflateInternal(inflater, R.layout.ranking_viewpager_item, null, false, component);
  }

  /**
   * The view should be the root of a tree inflated from ranking_viewpager_item, because the lookup
   * is keyed on that layout id.
   */
  public static RankingViewpagerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RankingViewpagerItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RankingViewpagerItemBinding)bind(component, view, R.layout.ranking_viewpager_item);
  }
}

/*
 * Gives typed access to the ranking-list fragment layout through eight views: five TextViews, an
 * ImageView, a LinearLayout named me and a RecyclerView. All of them are fixed when the binding is
 * created. Every inflate path funnels into ViewDataBinding.inflateInternal with
 * R.layout.fragment_hwr_ranking_list, and bind funnels into ViewDataBinding.bind with the same id.
 * The non-deprecated overloads differ only in passing DataBindingUtil's default component.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class FragmentHwrRankingListBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout me;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rank;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView score;

  /**
   * The eight view arguments are positional and follow the field order: desc, detail, img, me,
   * name, rank, recyclerView, score. The subclass must supply them in exactly that sequence,
   * because two adjacent TextViews passed in swapped order would still compile.
   */
  protected FragmentHwrRankingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView desc, TextView detail, ImageView img, LinearLayout me,
      TextView name, TextView rank, RecyclerView recyclerView, TextView score) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.detail = detail;
    this.img = img;
    this.me = me;
    this.name = name;
    this.rank = rank;
    this.recyclerView = recyclerView;
    this.score = score;
  }

  @NonNull
  public static FragmentHwrRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null if none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHwrRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null parent provides layout parameters, and attachToRoot decides whether the inflated
    // tree is also added to that parent.
    return ViewDataBinding.<FragmentHwrRankingListBinding>inflateInternal(inflater, R.layout.fragment_hwr_ranking_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHwrRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHwrRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, layout parameters that depend on the parent are not
    // applied.
    return ViewDataBinding.<FragmentHwrRankingListBinding>inflateInternal(inflater, R.layout.fragment_hwr_ranking_list, null, false, component);
  }

  public static FragmentHwrRankingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHwrRankingListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.fragment_hwr_ranking_list for this cast to hold.
    return (FragmentHwrRankingListBinding)bind(component, view, R.layout.fragment_hwr_ranking_list);
  }
}

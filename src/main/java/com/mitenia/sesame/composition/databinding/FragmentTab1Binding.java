/*
 * Declares the public view handles for the fragment_tab1 layout and the static ways to obtain
 * them. inflate creates the view tree from R.layout.fragment_tab1 and returns its binding, while
 * bind wraps a tree that was already inflated from that layout. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which do the work
 * through ViewDataBinding. A concrete subclass finds every view and hands it to the protected
 * constructor, which stores each one in a public final field.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mitenia.sesame.composition.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentTab1Binding extends ViewDataBinding {
  /**
   * Every view field is final and set exactly once in the constructor, so a caller can hold onto
   * these references for as long as it keeps the binding.
   */
  @NonNull
  public final TextView classroom;

  @NonNull
  public final TextView composition;

  @NonNull
  public final ConvenientBanner convenientBanner;

  @NonNull
  public final RelativeLayout includeLayout1;

  @NonNull
  public final RelativeLayout includeLayout2;

  @NonNull
  public final RelativeLayout includeLayout22;

  @NonNull
  public final RelativeLayout includeLayout3;

  @NonNull
  public final RelativeLayout includeLayout4;

  @NonNull
  public final RelativeLayout includeLayout5;

  @NonNull
  public final ImageView ivEmptyClass;

  @NonNull
  public final ImageView ivEmptyComposition;

  @NonNull
  public final ImageView ivLoadFail;

  @NonNull
  public final ImageView ivTryLesson;

  @NonNull
  public final TextView joinMatch;

  @NonNull
  public final TextView level;

  @NonNull
  public final LinearLayout llDailyLesson;

  @NonNull
  public final LinearLayout llEveryDaySelect;

  @NonNull
  public final LinearLayout llMyClassLayout;

  @NonNull
  public final LinearLayout llMyCompositionLayout;

  @NonNull
  public final LinearLayout llMyHwrLayout;

  @NonNull
  public final LinearLayout matchParent;

  @NonNull
  public final ImageView practice;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextView ranking;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView search;

  @NonNull
  public final TextView subcate;

  @NonNull
  public final TextView tvMoreClass;

  @NonNull
  public final TextView tvMoreComposition;

  @NonNull
  public final TextView tvMoreHwr;

  /**
   * Views arrive in the order of the fields, which is alphabetical by name, so includeLayout22
   * sits between includeLayout2 and includeLayout3. Neighbouring parameters often share a type
   * (eleven TextViews and six RelativeLayouts), so a caller that swaps two of them still compiles
   * but attaches the wrong view to a field.
   */
  protected FragmentTab1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView classroom, TextView composition, ConvenientBanner convenientBanner,
      RelativeLayout includeLayout1, RelativeLayout includeLayout2, RelativeLayout includeLayout22,
      RelativeLayout includeLayout3, RelativeLayout includeLayout4, RelativeLayout includeLayout5,
      ImageView ivEmptyClass, ImageView ivEmptyComposition, ImageView ivLoadFail,
      ImageView ivTryLesson, TextView joinMatch, TextView level, LinearLayout llDailyLesson,
      LinearLayout llEveryDaySelect, LinearLayout llMyClassLayout,
      LinearLayout llMyCompositionLayout, LinearLayout llMyHwrLayout, LinearLayout matchParent,
      ImageView practice, TextView query, TextView ranking, SmartRefreshLayout refreshLayout,
      TextView search, TextView subcate, TextView tvMoreClass, TextView tvMoreComposition,
      TextView tvMoreHwr) {
    // _localFieldCount is the number of observable slots the base class reserves;
    // FragmentTab1BindingImpl passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.classroom = classroom;
    this.composition = composition;
    this.convenientBanner = convenientBanner;
    this.includeLayout1 = includeLayout1;
    this.includeLayout2 = includeLayout2;
    this.includeLayout22 = includeLayout22;
    this.includeLayout3 = includeLayout3;
    this.includeLayout4 = includeLayout4;
    this.includeLayout5 = includeLayout5;
    this.ivEmptyClass = ivEmptyClass;
    this.ivEmptyComposition = ivEmptyComposition;
    this.ivLoadFail = ivLoadFail;
    this.ivTryLesson = ivTryLesson;
    this.joinMatch = joinMatch;
    this.level = level;
    this.llDailyLesson = llDailyLesson;
    this.llEveryDaySelect = llEveryDaySelect;
    this.llMyClassLayout = llMyClassLayout;
    this.llMyCompositionLayout = llMyCompositionLayout;
    this.llMyHwrLayout = llMyHwrLayout;
    this.matchParent = matchParent;
    this.practice = practice;
    this.query = query;
    this.ranking = ranking;
    this.refreshLayout = refreshLayout;
    this.search = search;
    this.subcate = subcate;
    this.tvMoreClass = tvMoreClass;
    this.tvMoreComposition = tvMoreComposition;
    this.tvMoreHwr = tvMoreHwr;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the new view, and the caller
   * must add the view itself.
   */
  @NonNull
  public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_tab1 through ViewDataBinding.inflateInternal and returns the result
   * typed as this class; component may be null.
   */
  @Deprecated
  @NonNull
  public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTab1Binding>inflateInternal(inflater, R.layout.fragment_tab1, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no container layout parameters until it is
   * added somewhere.
   */
  @NonNull
  public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTab1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTab1Binding>inflateInternal(inflater, R.layout.fragment_tab1, null, false, component);
  }

  /**
   * The view passed in should be the root of a tree inflated from fragment_tab1, because the
   * lookup is keyed on that layout id.
   */
  public static FragmentTab1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTab1Binding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for R.layout.fragment_tab1 for this view and casts it to
    // FragmentTab1Binding.
    return (FragmentTab1Binding)bind(component, view, R.layout.fragment_tab1);
  }
}

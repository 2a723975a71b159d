/*
 * Binds the activity_hwr_ranking_list layout. Its eleven fields are a back text view (ivBack),
 * three LinearLayout tabs, three text views named wordShape, structGrade and strokeGrade, three
 * plain Views named with a Line suffix, and a ViewPager. Instances are created through the inflate
 * overloads or bind, all of which end in ViewDataBinding with this layout id. The constructor
 * assigns each field once.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;

public abstract class ActivityHwrRankingListBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView strokeGrade;

  /**
   * Typed only as View, so callers can change its visibility or background but not set text
   * without a cast.
   */
  @NonNull
  public final View strokeGradeLine;

  @NonNull
  public final TextView structGrade;

  @NonNull
  public final View structGradeLine;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final TextView wordShape;

  @NonNull
  public final View wordShapeLine;

  /**
   * Parameters follow the alphabetical field order. Several share a type (three LinearLayouts,
   * three Views), so a swapped argument would still compile.
   */
  protected ActivityHwrRankingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView ivBack, TextView strokeGrade, View strokeGradeLine,
      TextView structGrade, View structGradeLine, LinearLayout tab1, LinearLayout tab2,
      LinearLayout tab3, ViewPager viewpager, TextView wordShape, View wordShapeLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.strokeGrade = strokeGrade;
    this.strokeGradeLine = strokeGradeLine;
    this.structGrade = structGrade;
    this.structGradeLine = structGradeLine;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.viewpager = viewpager;
    this.wordShape = wordShape;
    this.wordShapeLine = wordShapeLine;
  }

  @NonNull
  public static ActivityHwrRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_hwr_ranking_list into root when attachToRoot is true; otherwise root, if
    // given, only supplies layout parameters.
    return ViewDataBinding.<ActivityHwrRankingListBinding>inflateInternal(inflater, R.layout.activity_hwr_ranking_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless variant for callers that install the root themselves.
    return ViewDataBinding.<ActivityHwrRankingListBinding>inflateInternal(inflater, R.layout.activity_hwr_ranking_list, null, false, component);
  }

  public static ActivityHwrRankingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrRankingListBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of this layout; the id identifies which binding to build.
    return (ActivityHwrRankingListBinding)bind(component, view, R.layout.activity_hwr_ranking_list);
  }
}

/*
 * Exposes fourteen views of the multi-collect layout as final public fields: four tab
 * LinearLayouts, four TextViews with matching line Views, a back TextView and a ViewPager. Static
 * inflate and bind overloads build an instance, either by inflating
 * R.layout.activity_my_multi_collect or by attaching to a view that already holds it. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the ones that take it. The
 * protected constructor only stores the views a subclass resolved and forwards the other arguments
 * to ViewDataBinding.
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

public abstract class ActivityMyMultiCollectBinding extends ViewDataBinding {
  @NonNull
  public final TextView chinese;

  @NonNull
  public final View chineseLine;

  @NonNull
  public final TextView english;

  @NonNull
  public final View englishLine;

  @NonNull
  public final TextView fanwen;

  @NonNull
  public final View fanwenLine;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView sentence;

  @NonNull
  public final View sentenceLine;

  @NonNull
  public final LinearLayout tab0;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Parameters follow alphabetical field order, and a subclass must pass each view in the matching
   * position. Several share the types TextView, View and LinearLayout, so a swap would still
   * compile.
   */
  protected ActivityMyMultiCollectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView chinese, View chineseLine, TextView english, View englishLine,
      TextView fanwen, View fanwenLine, TextView ivBack, TextView sentence, View sentenceLine,
      LinearLayout tab0, LinearLayout tab1, LinearLayout tab2, LinearLayout tab3,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chinese = chinese;
    this.chineseLine = chineseLine;
    this.english = english;
    this.englishLine = englishLine;
    this.fanwen = fanwen;
    this.fanwenLine = fanwenLine;
    this.ivBack = ivBack;
    this.sentence = sentence;
    this.sentenceLine = sentenceLine;
    this.tab0 = tab0;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityMyMultiCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyMultiCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyMultiCollectBinding>inflateInternal(inflater, R.layout.activity_my_multi_collect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyMultiCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyMultiCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, which leaves the caller to add the root to a
    // hierarchy.
    return ViewDataBinding.<ActivityMyMultiCollectBinding>inflateInternal(inflater, R.layout.activity_my_multi_collect, null, false, component);
  }

  public static ActivityMyMultiCollectBinding bind(@NonNull View view) {
    // Uses the default component held by DataBindingUtil at call time, so a component set there
    // applies here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyMultiCollectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyMultiCollectBinding)bind(component, view, R.layout.activity_my_multi_collect);
  }
}

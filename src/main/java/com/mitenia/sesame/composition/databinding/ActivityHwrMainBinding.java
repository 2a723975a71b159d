/*
 * Exposes the fifteen text views of the activity_hwr_main layout, among them ivBack, tvChinese,
 * tvEnglish, bookletName, switchBooklet and lesson, as final fields that do not change after
 * construction. Code gets an instance either by inflating the layout through an inflate overload
 * or by wrapping an existing root with bind. Both routes go through ViewDataBinding, which builds
 * the concrete subclass and fills every field before returning. Every field is a TextView, so
 * callers can set text or listeners on any of them without casting.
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

import com.mitenia.sesame.composition.R;

public abstract class ActivityHwrMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView bookletName;

  @NonNull
  public final TextView challenge;

  @NonNull
  public final TextView custom;

  @NonNull
  public final TextView honghua;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView jingyan;

  @NonNull
  public final TextView lesson;

  @NonNull
  public final TextView market;

  @NonNull
  public final TextView ranking;

  @NonNull
  public final TextView record;

  @NonNull
  public final TextView switchBooklet;

  @NonNull
  public final TextView tianshu;

  @NonNull
  public final TextView tvChinese;

  @NonNull
  public final TextView tvEnglish;

  /**
   * Parameters run in the same alphabetical order as the fields, and a subclass must follow that
   * order. Swapping two TextView arguments would still compile but leave fields pointing at the
   * wrong views.
   */
  protected ActivityHwrMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView badge, TextView bookletName, TextView challenge, TextView custom, TextView honghua,
      TextView ivBack, TextView jingyan, TextView lesson, TextView market, TextView ranking,
      TextView record, TextView switchBooklet, TextView tianshu, TextView tvChinese,
      TextView tvEnglish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.bookletName = bookletName;
    this.challenge = challenge;
    this.custom = custom;
    this.honghua = honghua;
    this.ivBack = ivBack;
    this.jingyan = jingyan;
    this.lesson = lesson;
    this.market = market;
    this.ranking = ranking;
    this.record = record;
    this.switchBooklet = switchBooklet;
    this.tianshu = tianshu;
    this.tvChinese = tvChinese;
    this.tvEnglish = tvEnglish;
  }

  @NonNull
  public static ActivityHwrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed to activity_hwr_main; root and attachToRoot are passed straight
    // to the inflater.
    return ViewDataBinding.<ActivityHwrMainBinding>inflateInternal(inflater, R.layout.activity_hwr_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, for callers that attach the root themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree whose root layout parameters
    // are not resolved against any container.
    return ViewDataBinding.<ActivityHwrMainBinding>inflateInternal(inflater, R.layout.activity_hwr_main, null, false, component);
  }

  public static ActivityHwrMainBinding bind(@NonNull View view) {
    // Wraps an existing view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrMainBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an activity_hwr_main inflation; the layout id tells the base class
    // which binding to build.
    return (ActivityHwrMainBinding)bind(component, view, R.layout.activity_hwr_main);
  }
}

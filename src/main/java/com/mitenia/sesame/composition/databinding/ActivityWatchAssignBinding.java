/*
 * Exposes sixteen views of the activity_watch_assign layout as public final fields, with inflate
 * overloads that build the layout and bind overloads that wrap an existing one. Fields marked
 * @Nullable are the ones ActivityWatchAssignBindingImpl passes as null, while
 * ActivityWatchAssignBindingLandImpl fills them all. Code reading those fields must therefore
 * check for null. Overloads without a component hand DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which name the layout id.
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
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;

public abstract class ActivityWatchAssignBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView finishExec;

  /**
   * Null when the binding is an ActivityWatchAssignBindingImpl; min, minUnit, second, secondUnit
   * and timerLayout are set only by ActivityWatchAssignBindingLandImpl.
   */
  @Nullable
  public final TextView min;

  @Nullable
  public final TextView minUnit;

  @NonNull
  public final TextView question;

  @NonNull
  public final View questionBottomLine;

  @Nullable
  public final ImageView questionTrip;

  @Nullable
  public final TextView second;

  @Nullable
  public final TextView secondUnit;

  @NonNull
  public final TextView student;

  @NonNull
  public final View studentBottomLine;

  @Nullable
  public final ImageView studentTrip;

  /**
   * tab2 and tab3 are null in ActivityWatchAssignBindingImpl, which lacks those ids in its map.
   */
  @Nullable
  public final LinearLayout tab2;

  @Nullable
  public final LinearLayout tab3;

  @Nullable
  public final LinearLayout timerLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Sixteen view parameters in a fixed order; both subclasses pass their views in this order,
   * using null where a view is absent.
   */
  protected ActivityWatchAssignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView finishExec, TextView min, TextView minUnit, TextView question,
      View questionBottomLine, ImageView questionTrip, TextView second, TextView secondUnit,
      TextView student, View studentBottomLine, ImageView studentTrip, LinearLayout tab2,
      LinearLayout tab3, LinearLayout timerLayout, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.finishExec = finishExec;
    this.min = min;
    this.minUnit = minUnit;
    this.question = question;
    this.questionBottomLine = questionBottomLine;
    this.questionTrip = questionTrip;
    this.second = second;
    this.secondUnit = secondUnit;
    this.student = student;
    this.studentBottomLine = studentBottomLine;
    this.studentTrip = studentTrip;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.timerLayout = timerLayout;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityWatchAssignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; whether the result joins root depends on attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatchAssignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Which subclass is constructed depends on the inflated layout, so callers must not assume the
    // nullable fields are set.
    return ViewDataBinding.<ActivityWatchAssignBinding>inflateInternal(inflater, R.layout.activity_watch_assign, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWatchAssignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatchAssignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached.
    return ViewDataBinding.<ActivityWatchAssignBinding>inflateInternal(inflater, R.layout.activity_watch_assign, null, false, component);
  }

  public static ActivityWatchAssignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWatchAssignBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_watch_assign for the cast to succeed.
    return (ActivityWatchAssignBinding)bind(component, view, R.layout.activity_watch_assign);
  }
}

/*
 * Gives typed access to the views of the activity_assign_composition_sync_exercise layout: a back
 * text view, a TabLayout and a ViewPager. The static inflate methods inflate that layout through
 * ViewDataBinding and return the binding. bind wraps a root view that is already inflated. The
 * non-deprecated overloads pass DataBindingUtil's default component.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.R;

public abstract class ActivityAssignCompositionSyncExerciseBinding extends ViewDataBinding {
  /**
   * Each view field is final and is filled once by the constructor from the views found in the
   * layout.
   */
  @NonNull
  public final TextView back;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Subclasses supply the views in this parameter order, which need not match their order in the
   * layout.
   */
  protected ActivityAssignCompositionSyncExerciseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityAssignCompositionSyncExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root. When it is not added, root
    // still supplies its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAssignCompositionSyncExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssignCompositionSyncExerciseBinding>inflateInternal(inflater, R.layout.activity_assign_composition_sync_exercise, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssignCompositionSyncExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAssignCompositionSyncExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no parent layout
    // params.
    return ViewDataBinding.<ActivityAssignCompositionSyncExerciseBinding>inflateInternal(inflater, R.layout.activity_assign_composition_sync_exercise, null, false, component);
  }

  public static ActivityAssignCompositionSyncExerciseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssignCompositionSyncExerciseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout. The returned binding is cast to this type.
    return (ActivityAssignCompositionSyncExerciseBinding)bind(component, view, R.layout.activity_assign_composition_sync_exercise);
  }
}

/*
 * Gives typed, null-free access to the five views of the activity_composition_entry layout. The
 * static inflate methods build the view tree and return a binding. The bind methods wrap a tree
 * that was already inflated. A subclass passes the found views to the protected constructor, which
 * stores each one in a public final field. Callers read those fields only after getting an
 * instance from one of the factories.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;

public abstract class ActivityCompositionEntryBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final TextView lookup;

  @NonNull
  public final RelativeLayout nestedScrollView;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final TextView write;

  /**
   * Only subclasses can call this. Each view argument must already be cast to its exact type,
   * because the fields are final and cannot change once assigned here.
   */
  protected ActivityCompositionEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottom, TextView lookup, RelativeLayout nestedScrollView, ViewPager viewpager,
      TextView write) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.lookup = lookup;
    this.nestedScrollView = nestedScrollView;
    this.viewpager = viewpager;
    this.write = write;
  }

  /**
   * With a parent and attachToRoot false, the inflater takes layout params from the parent but
   * does not add the root to it. With true, the root is added to the parent.
   */
  @NonNull
  public static ActivityCompositionEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCompositionEntryBinding>inflateInternal(inflater, R.layout.activity_composition_entry, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root has no parent layout params until
   * the caller adds it somewhere.
   */
  @NonNull
  public static ActivityCompositionEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCompositionEntryBinding>inflateInternal(inflater, R.layout.activity_composition_entry, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from activity_composition_entry, because the
   * result is cast to this binding type.
   */
  public static ActivityCompositionEntryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompositionEntryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCompositionEntryBinding)bind(component, view, R.layout.activity_composition_entry);
  }
}

/*
 * Gives typed access to the views of the activity_pen_mode layout: back, connect-bluetooth and
 * cancel-offline-data images, an offline data text, and two tab-like text views (errorBook and
 * silentlyBook). Each of those text views has a matching line view, and a ViewPager sits below
 * them. inflate builds the tree from the layout resource, and bind wraps an already inflated view
 * of that layout. Both go through ViewDataBinding, which creates the concrete subclass that
 * assigns each final field once in the protected constructor.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;

public abstract class ActivityPenModeBinding extends ViewDataBinding {
  /**
   * The fields are non-null and final, so the same view objects stay in place for the life of the
   * binding.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView cancelOfflineData;

  @NonNull
  public final ImageView connectBluetooth;

  @NonNull
  public final TextView errorBook;

  /**
   * errorBookLine and silentlyBookLine are plain Views, so only View methods such as setVisibility
   * are available on them.
   */
  @NonNull
  public final View errorBookLine;

  @NonNull
  public final TextView offlineData;

  @NonNull
  public final TextView silentlyBook;

  @NonNull
  public final View silentlyBookLine;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Like the other bindings, the parameters follow the alphabetical order of the field names; a
   * subclass must match that order, or views end up in the wrong fields.
   */
  protected ActivityPenModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView cancelOfflineData, ImageView connectBluetooth, TextView errorBook,
      View errorBookLine, TextView offlineData, TextView silentlyBook, View silentlyBookLine,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancelOfflineData = cancelOfflineData;
    this.connectBluetooth = connectBluetooth;
    this.errorBook = errorBook;
    this.errorBookLine = errorBookLine;
    this.offlineData = offlineData;
    this.silentlyBook = silentlyBook;
    this.silentlyBookLine = silentlyBookLine;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityPenModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPenModeBinding>inflateInternal(inflater, R.layout.activity_pen_mode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attachToRoot leave the inflated view without a parent.
    return ViewDataBinding.<ActivityPenModeBinding>inflateInternal(inflater, R.layout.activity_pen_mode, null, false, component);
  }

  public static ActivityPenModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenModeBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id to the base bind and casts what it returns to this type.
    return (ActivityPenModeBinding)bind(component, view, R.layout.activity_pen_mode);
  }
}

/*
 * Declares the typed holder for R.layout.activity_write: the root DrawerLayout plus two nested
 * bindings for included layouts, a container and a drawer. The constructor registers each nested
 * binding with setContainedBinding, and the static inflate and bind overloads reach
 * ViewDataBinding with the activity_write layout id.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mitenia.sesame.composition.R;

public abstract class ActivityWriteBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutWriteContainerBinding layoutWriteContainer;

  @NonNull
  public final LayoutWriteDrawerBinding layoutWriteDrawer;

  protected ActivityWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LayoutWriteContainerBinding layoutWriteContainer,
      LayoutWriteDrawerBinding layoutWriteDrawer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.layoutWriteContainer = layoutWriteContainer;
    // Registers the included binding as contained by this one, which the subclass relies on when
    // it runs their pending bindings from its own executeBindings.
    setContainedBinding(this.layoutWriteContainer);
    this.layoutWriteDrawer = layoutWriteDrawer;
    setContainedBinding(this.layoutWriteDrawer);
  }

  @NonNull
  public static ActivityWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root, which must then be non-null.
    return ViewDataBinding.<ActivityWriteBinding>inflateInternal(inflater, R.layout.activity_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWriteBinding>inflateInternal(inflater, R.layout.activity_write, null, false, component);
  }

  public static ActivityWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the DrawerLayout root of an inflated activity_write layout for this cast to
    // hold.
    return (ActivityWriteBinding)bind(component, view, R.layout.activity_write);
  }
}

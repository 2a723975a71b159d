/*
 * Exposes the pen composition screen: two TextViews, a NestedScrollView, a SignatureView and four
 * bindings for included write helper layouts. The constructor stores each helper and registers it
 * as contained, so this binding drives the helpers' rebinding. The static methods inflate or bind
 * layout activity_pen_composition with the default component or a given one.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class ActivityPenCompositionBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView delete;

  /**
   * The type is WriteHelper11Binding, matching the write_helper_11 include, while the field is
   * numbered 1.
   */
  @NonNull
  public final WriteHelper11Binding helper1;

  @NonNull
  public final WriteHelper2Binding helper2;

  @NonNull
  public final WriteHelper3Binding helper3;

  @NonNull
  public final WriteHelper4Binding helper4;

  /**
   * Spelled scrolleview to match the view id in the layout; renaming the field means renaming that
   * id as well.
   */
  @NonNull
  public final NestedScrollView scrolleview;

  @NonNull
  public final SignatureView signatureView;

  protected ActivityPenCompositionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView delete, WriteHelper11Binding helper1,
      WriteHelper2Binding helper2, WriteHelper3Binding helper3, WriteHelper4Binding helper4,
      NestedScrollView scrolleview, SignatureView signatureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.delete = delete;
    this.helper1 = helper1;
    // Each setContainedBinding runs right after its field is assigned. It links the child binding
    // to this one so the child's rebinds run through this parent.
    setContainedBinding(this.helper1);
    this.helper2 = helper2;
    setContainedBinding(this.helper2);
    this.helper3 = helper3;
    setContainedBinding(this.helper3);
    this.helper4 = helper4;
    setContainedBinding(this.helper4);
    this.scrolleview = scrolleview;
    this.signatureView = signatureView;
  }

  @NonNull
  public static ActivityPenCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_pen_composition; the included helper layouts come along with it.
    return ViewDataBinding.<ActivityPenCompositionBinding>inflateInternal(inflater, R.layout.activity_pen_composition, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenCompositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPenCompositionBinding>inflateInternal(inflater, R.layout.activity_pen_composition, null, false, component);
  }

  public static ActivityPenCompositionBinding bind(@NonNull View view) {
    // Uses the default component; the view must come from activity_pen_composition.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenCompositionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPenCompositionBinding)bind(component, view, R.layout.activity_pen_composition);
  }
}

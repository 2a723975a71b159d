/*
 * Holds the notes-write layout's back and commit TextViews, its NestedScrollView and a
 * SignatureView as final public fields. Static factories inflate R.layout.activity_notes_write or
 * bind a view already built from it. Factories without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the ones that take it, and only those reach
 * ViewDataBinding. A subclass constructs the binding after resolving the four views.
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

public abstract class ActivityNotesWriteBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView commit;

  @NonNull
  public final NestedScrollView nestScorllView;

  @NonNull
  public final SignatureView signatureView;

  /**
   * back and commit share the type TextView, so a subclass must not swap their positions.
   */
  protected ActivityNotesWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView commit, NestedScrollView nestScorllView,
      SignatureView signatureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.commit = commit;
    this.nestScorllView = nestScorllView;
    this.signatureView = signatureView;
  }

  @NonNull
  public static ActivityNotesWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotesWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotesWriteBinding>inflateInternal(inflater, R.layout.activity_notes_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotesWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotesWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is detached and has no layout
    // params from a parent.
    return ViewDataBinding.<ActivityNotesWriteBinding>inflateInternal(inflater, R.layout.activity_notes_write, null, false, component);
  }

  public static ActivityNotesWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotesWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The result found for this layout id is cast to this type before it is returned.
    return (ActivityNotesWriteBinding)bind(component, view, R.layout.activity_notes_write);
  }
}

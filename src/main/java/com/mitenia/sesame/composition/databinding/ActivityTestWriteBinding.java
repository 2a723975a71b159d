/*
 * Gives typed access to four views of the activity_test_write layout: the back and commit texts, a
 * scroll container, and a SignatureView from the app's pen package. Static factories inflate the
 * layout or bind an existing view. The data-binding library constructs the concrete subclass and
 * passes the found views to the protected constructor.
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

public abstract class ActivityTestWriteBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView commit;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Typed as the app's SignatureView, so its own methods are reachable without a cast.
   */
  @NonNull
  public final SignatureView signatureView;

  /**
   * Subclasses pass views already found in the tree, in parameter order. back and commit are both
   * TextViews, so swapping them would still compile.
   */
  protected ActivityTestWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView commit, NestedScrollView nestedScrollView,
      SignatureView signatureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.commit = commit;
    this.nestedScrollView = nestedScrollView;
    this.signatureView = signatureView;
  }

  @NonNull
  public static ActivityTestWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTestWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestWriteBinding>inflateInternal(inflater, R.layout.activity_test_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTestWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller adds getRoot() to a hierarchy.
    return ViewDataBinding.<ActivityTestWriteBinding>inflateInternal(inflater, R.layout.activity_test_write, null, false, component);
  }

  public static ActivityTestWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated activity_test_write layout.
    return (ActivityTestWriteBinding)bind(component, view, R.layout.activity_test_write);
  }
}

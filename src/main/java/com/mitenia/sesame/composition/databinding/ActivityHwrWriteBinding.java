/*
 * Declares public, typed references to the ten views of the activity_hwr_write layout, along with
 * the static entry points that produce a binding for it. Every inflate overload ends in
 * inflateInternal with that layout id. The bind overloads wrap a view tree that already exists.
 * The overloads without a component pass the library's default component. The fields are final and
 * set once, by a subclass constructor that has already located each view.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class ActivityHwrWriteBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView commit;

  @NonNull
  public final TextView delete;

  @NonNull
  public final RelativeLayout guide;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ThumbnailView nextWord;

  @NonNull
  public final ThumbnailView preWord;

  @NonNull
  public final TextView progress;

  @NonNull
  public final SignatureView signatureViewTest;

  @NonNull
  public final TextView word;

  /**
   * The views arrive in alphabetical field order. Callers must keep this order: several arguments
   * share the TextView or ThumbnailView type, so swapping two of them would still compile.
   */
  protected ActivityHwrWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView commit, TextView delete, RelativeLayout guide,
      NestedScrollView nestedScrollView, ThumbnailView nextWord, ThumbnailView preWord,
      TextView progress, SignatureView signatureViewTest, TextView word) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.commit = commit;
    this.delete = delete;
    this.guide = guide;
    this.nestedScrollView = nestedScrollView;
    this.nextWord = nextWord;
    this.preWord = preWord;
    this.progress = progress;
    this.signatureViewTest = signatureViewTest;
    this.word = word;
  }

  @NonNull
  public static ActivityHwrWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under the given parent with the default component. When attachToRoot is false, the
    // parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding the library builds; the generic type only fixes the
    // static return type.
    return ViewDataBinding.<ActivityHwrWriteBinding>inflateInternal(inflater, R.layout.activity_hwr_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the same result as passing a null parent with attachToRoot false, so the returned root
    // is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHwrWriteBinding>inflateInternal(inflater, R.layout.activity_hwr_write, null, false, component);
  }

  public static ActivityHwrWriteBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from activity_hwr_write, using the default component,
    // instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding for activity_hwr_write.
    return (ActivityHwrWriteBinding)bind(component, view, R.layout.activity_hwr_write);
  }
}

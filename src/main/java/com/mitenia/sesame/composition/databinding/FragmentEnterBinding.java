/*
 * Holds eight TextViews of the fragment_enter layout as final fields and provides static factories
 * to inflate or bind that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms. Those forms call
 * ViewDataBinding.inflateInternal, or the library bind, with fragment_enter. A concrete subclass
 * passes the views in through the protected constructor. It must pass them in the parameter order
 * given there, not in layout order.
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

public abstract class FragmentEnterBinding extends ViewDataBinding {
  @NonNull
  public final TextView dcnDemo;

  @NonNull
  public final TextView denDemo;

  @NonNull
  public final TextView dictationCn;

  @NonNull
  public final TextView dictationEn;

  @NonNull
  public final TextView wordCnDemo;

  @NonNull
  public final TextView wordEnDemo;

  @NonNull
  public final TextView wordRecordCn;

  @NonNull
  public final TextView wordRecordEn;

  /**
   * The eight views must arrive in this parameter order, dcnDemo first and wordRecordEn last,
   * because each is assigned by position. Passing them in a different order would silently store a
   * view under the wrong field. All fields are final, so they are set once.
   */
  protected FragmentEnterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dcnDemo, TextView denDemo, TextView dictationCn, TextView dictationEn,
      TextView wordCnDemo, TextView wordEnDemo, TextView wordRecordCn, TextView wordRecordEn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dcnDemo = dcnDemo;
    this.denDemo = denDemo;
    this.dictationCn = dictationCn;
    this.dictationEn = dictationEn;
    this.wordCnDemo = wordCnDemo;
    this.wordEnDemo = wordEnDemo;
    this.wordRecordCn = wordRecordCn;
    this.wordRecordEn = wordRecordEn;
  }

  @NonNull
  public static FragmentEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters, and the inflated view is
    // returned without being added.
    return ViewDataBinding.<FragmentEnterBinding>inflateInternal(inflater, R.layout.fragment_enter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is detached and has no parent-based layout
    // parameters.
    return ViewDataBinding.<FragmentEnterBinding>inflateInternal(inflater, R.layout.fragment_enter, null, false, component);
  }

  public static FragmentEnterBinding bind(@NonNull View view) {
    // Forwards the default component to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only when view is the root of fragment_enter, because the lookup and the cast
    // depend on that layout id.
    return (FragmentEnterBinding)bind(component, view, R.layout.fragment_enter);
  }
}

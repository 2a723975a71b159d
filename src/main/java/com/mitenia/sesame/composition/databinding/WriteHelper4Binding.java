/*
 * Gives typed access to the write_helper_4 layout: a title, a RecyclerView, and previous and next
 * page controls, each a LinearLayout with a word label, plus a guideLine text. Static factories
 * inflate the layout or bind an existing root. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the variants that pass
 * R.layout.write_helper_4 to the library. The library builds the concrete binding, whose
 * constructor fills these seven fields.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class WriteHelper4Binding extends ViewDataBinding {
  @NonNull
  public final TextView guideLine;

  @NonNull
  public final LinearLayout nextPage;

  @NonNull
  public final TextView nextPageWord;

  @NonNull
  public final LinearLayout prePage;

  @NonNull
  public final TextView prePageWord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the alphabetical order of the field names, not the slot numbers. The
   * subclass reorders array slots to fit, so adding a view means editing both lists.
   */
  protected WriteHelper4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView guideLine, LinearLayout nextPage, TextView nextPageWord, LinearLayout prePage,
      TextView prePageWord, RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideLine = guideLine;
    this.nextPage = nextPage;
    this.nextPageWord = nextPageWord;
    this.prePage = prePage;
    this.prePageWord = prePageWord;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static WriteHelper4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only provides
    // layout parameters.
    return ViewDataBinding.<WriteHelper4Binding>inflateInternal(inflater, R.layout.write_helper_4, root, attachToRoot, component);
  }

  @NonNull
  public static WriteHelper4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WriteHelper4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attachment, so the caller receives a detached root.
    return ViewDataBinding.<WriteHelper4Binding>inflateInternal(inflater, R.layout.write_helper_4, null, false, component);
  }

  public static WriteHelper4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHelper4Binding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root view of this layout; the cast trusts the library to return the
    // matching binding type.
    return (WriteHelper4Binding)bind(component, view, R.layout.write_helper_4);
  }
}

/*
 * Declares the typed binding for activity_pen_write, exposing back, bookPage, complete, delete,
 * page and save text views and a RecyclerView as final fields. The concrete subclass supplies each
 * view to the protected constructor. Static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and bind overloads wrap an existing root view. The variants
 * without a component pass DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityPenWriteBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView bookPage;

  @NonNull
  public final TextView complete;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView page;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView save;

  /**
   * Parameters are alphabetical by field name, so the subclass maps its slot numbers onto this
   * order.
   */
  protected ActivityPenWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView bookPage, TextView complete, TextView delete, TextView page,
      RecyclerView recyclerView, TextView save) {
    // Hands the root view and local field count to ViewDataBinding before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bookPage = bookPage;
    this.complete = complete;
    this.delete = delete;
    this.page = page;
    this.recyclerView = recyclerView;
    this.save = save;
  }

  @NonNull
  public static ActivityPenWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one has been set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated layout is added to root. The binding still refers to
    // the layout's own root view.
    return ViewDataBinding.<ActivityPenWriteBinding>inflateInternal(inflater, R.layout.activity_pen_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attachment, so the result carries no parent layout params.
    return ViewDataBinding.<ActivityPenWriteBinding>inflateInternal(inflater, R.layout.activity_pen_write, null, false, component);
  }

  public static ActivityPenWriteBinding bind(@NonNull View view) {
    // Uses the default component to wrap a view that has already been inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of activity_pen_write, and the result is cast to this type.
    return (ActivityPenWriteBinding)bind(component, view, R.layout.activity_pen_write);
  }
}

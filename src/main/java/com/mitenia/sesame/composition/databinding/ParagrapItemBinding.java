/*
 * Holds the two views of the paragrap_item layout, a plain View named blackView and a
 * LinedEditText named paragrapContent. It provides static entry points that inflate that layout or
 * bind a tree already inflated from it. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and defer to deprecated variants, which pass the layout id
 * to ViewDataBinding.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LinedEditText;

public abstract class ParagrapItemBinding extends ViewDataBinding {
  @NonNull
  public final View blackView;

  @NonNull
  public final LinedEditText paragrapContent;

  /**
   * Both views are stored as given, in parameter order, and the references never change
   * afterwards.
   */
  protected ParagrapItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View blackView, LinedEditText paragrapContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blackView = blackView;
    this.paragrapContent = paragrapContent;
  }

  /**
   * With attachToRoot true, the tree is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static ParagrapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ParagrapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ParagrapItemBinding>inflateInternal(inflater, R.layout.paragrap_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static ParagrapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ParagrapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ParagrapItemBinding>inflateInternal(inflater, R.layout.paragrap_item, null, false, component);
  }

  /**
   * Nothing is inflated here; the view should be the root of a tree from paragrap_item.
   */
  public static ParagrapItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ParagrapItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view maps to this layout.
    return (ParagrapItemBinding)bind(component, view, R.layout.paragrap_item);
  }
}

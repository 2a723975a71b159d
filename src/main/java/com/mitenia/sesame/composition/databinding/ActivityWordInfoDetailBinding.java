/*
 * Declares the typed view holder for R.layout.activity_word_info_detail: back, content and save
 * TextViews plus a RecyclerView, each final and non-null once constructed. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with that layout id, and both bind overloads resolve a
 * binding for an already inflated view. Either way a concrete subclass fills the fields through
 * the protected constructor, and overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityWordInfoDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView content;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView save;

  protected ActivityWordInfoDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView content, RecyclerView recyclerView,
      TextView save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.content = content;
    this.recyclerView = recyclerView;
    this.save = save;
  }

  @NonNull
  public static ActivityWordInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWordInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root, so root must then be non-null.
    return ViewDataBinding.<ActivityWordInfoDetailBinding>inflateInternal(inflater, R.layout.activity_word_info_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWordInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWordInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout parameters of the layout's root element are not
    // resolved against any container.
    return ViewDataBinding.<ActivityWordInfoDetailBinding>inflateInternal(inflater, R.layout.activity_word_info_detail, null, false, component);
  }

  public static ActivityWordInfoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWordInfoDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_word_info_detail layout for this cast to hold.
    return (ActivityWordInfoDetailBinding)bind(component, view, R.layout.activity_word_info_detail);
  }
}

/*
 * Gives typed, null-free access to twelve views of the activity_composition_execrice_result
 * layout. These include an editable LinedEditText, a BaseRatingBar and a RecyclerView, alongside
 * title and button views. The inflate overloads create the tree from that layout resource, and the
 * bind overloads wrap a tree that already exists. In both cases the subclass locates the views and
 * passes them to the protected constructor, which fixes them as public final fields. The root view
 * is not exposed here.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LinedEditText;

public abstract class ActivityCompositionExecriceResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout bottomBg;

  /**
   * Declared with its custom type, so callers can use LinedEditText's own methods without casting.
   */
  @NonNull
  public final LinedEditText etContent;

  @NonNull
  public final TextView ivCommitSentence;

  @NonNull
  public final TextView modify;

  /**
   * Also declared with its custom type, so any BaseRatingBar API can be called directly.
   */
  @NonNull
  public final BaseRatingBar rating;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout secondCommitLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * Typed only as View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvMyWriteSentence;

  /**
   * Parameter order must match the subclass's call exactly. For example, the sixth view argument
   * becomes rating, and swapping two arguments of the same type, such as two TextViews, would
   * compile but bind the wrong views.
   */
  protected ActivityCompositionExecriceResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, FrameLayout bottomBg, LinedEditText etContent,
      TextView ivCommitSentence, TextView modify, BaseRatingBar rating, RecyclerView recyclerView,
      LinearLayout secondCommitLayout, TextView title, FrameLayout titleLayout, View titleLine,
      TextView tvMyWriteSentence) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bottomBg = bottomBg;
    this.etContent = etContent;
    this.ivCommitSentence = ivCommitSentence;
    this.modify = modify;
    this.rating = rating;
    this.recyclerView = recyclerView;
    this.secondCommitLayout = secondCommitLayout;
    this.title = title;
    this.titleLayout = titleLayout;
    this.titleLine = titleLine;
    this.tvMyWriteSentence = tvMyWriteSentence;
  }

  /**
   * Delegates to the component overload with the default component. With attachToRoot true the
   * root is added to the given parent, and with false it only borrows that parent's layout params.
   */
  @NonNull
  public static ActivityCompositionExecriceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionExecriceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCompositionExecriceResultBinding>inflateInternal(inflater, R.layout.activity_composition_execrice_result, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no parent layout params until the caller adds it to a
   * container.
   */
  @NonNull
  public static ActivityCompositionExecriceResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionExecriceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCompositionExecriceResultBinding>inflateInternal(inflater, R.layout.activity_composition_execrice_result, null, false, component);
  }

  /**
   * The view must be the root of a tree built from activity_composition_execrice_result, because
   * the result is cast to this type.
   */
  public static ActivityCompositionExecriceResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompositionExecriceResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCompositionExecriceResultBinding)bind(component, view, R.layout.activity_composition_execrice_result);
  }
}

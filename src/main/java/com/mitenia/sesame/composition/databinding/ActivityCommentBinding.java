/*
 * Gives typed access to the comment screen's views: a drawer layout, an included drawer panel, a
 * lined text editor, a rating bar, a comment list and several text controls. The inflate overloads
 * create a new tree from activity_comment, and bind wraps a tree already inflated. Both return a
 * subclass that has already found every view. The constructor stores each view once and also links
 * the included drawer binding to this one, so one object governs both layouts.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LinedEditText;

public abstract class ActivityCommentBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * This field holds the child binding of the included drawer layout, not a view, so its views are
   * reached through it.
   */
  @NonNull
  public final LayoutWriteDrawerBinding drawerSlide;

  /**
   * A custom editor type from this app's common view package.
   */
  @NonNull
  public final LinedEditText etWriteContent;

  @NonNull
  public final TextView imgQuit;

  @NonNull
  public final LinearLayout llModify;

  @NonNull
  public final TextView partLayout;

  /**
   * A rating control from an external rating bar library.
   */
  @NonNull
  public final BaseRatingBar rating;

  @NonNull
  public final RecyclerView rvCommentRecyclerView;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvWatchCase;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Arguments follow alphabetical field order. drawerSlide must already be a complete child
   * binding before it is passed in.
   */
  protected ActivityCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LayoutWriteDrawerBinding drawerSlide, LinedEditText etWriteContent,
      TextView imgQuit, LinearLayout llModify, TextView partLayout, BaseRatingBar rating,
      RecyclerView rvCommentRecyclerView, TextView tvModify, TextView tvNextStep,
      TextView tvWatchCase, TextView tvWordCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.drawerSlide = drawerSlide;
    // Registers the drawer as a contained binding. The child's rebind requests then go through
    // this binding, and its pending work runs when this one executes. This call must follow the
    // assignment, because it reads the field.
    setContainedBinding(this.drawerSlide);
    this.etWriteContent = etWriteContent;
    this.imgQuit = imgQuit;
    this.llModify = llModify;
    this.partLayout = partLayout;
    this.rating = rating;
    this.rvCommentRecyclerView = rvCommentRecyclerView;
    this.tvModify = tvModify;
    this.tvNextStep = tvNextStep;
    this.tvWatchCase = tvWatchCase;
    this.tvWordCount = tvWordCount;
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the tree is added to root or only
    // sized against it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Sends the untyped component and this layout's id to inflateInternal.
    return ViewDataBinding.<ActivityCommentBinding>inflateInternal(inflater, R.layout.activity_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is left detached, so the caller must attach it.
    return ViewDataBinding.<ActivityCommentBinding>inflateInternal(inflater, R.layout.activity_comment, null, false, component);
  }

  public static ActivityCommentBinding bind(@NonNull View view) {
    // Uses the default component with a root view inflated from activity_comment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The library chooses the concrete binding by layout id, and the cast narrows the result.
    return (ActivityCommentBinding)bind(component, view, R.layout.activity_comment);
  }
}

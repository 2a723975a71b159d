/*
 * Gives typed, null-free access to fifteen views of the activity_composition_group layout. Among
 * them are two ThumbnailView instances, a RecyclerView, a ConstraintLayout named poxBox, two plain
 * View fields, and several TextViews. The inflate overloads build the tree from that layout
 * resource, and the bind overloads wrap a tree that already exists. Either way, the subclass
 * locates the views and passes them to the protected constructor, which fixes them as public final
 * fields. The root view is not exposed.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;

public abstract class ActivityCompositionGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView content;

  @NonNull
  public final TextView customClassroom;

  /**
   * Typed as ThumbnailView, so code using it needs that class's methods rather than ImageView's.
   */
  @NonNull
  public final ThumbnailView ivBack;

  @NonNull
  public final ThumbnailView ivCreateGroup;

  @NonNull
  public final TextView label;

  /**
   * layer and line are typed only as View, so only base View methods apply to them without a cast.
   */
  @NonNull
  public final View layer;

  @NonNull
  public final View line;

  /**
   * A ConstraintLayout inside the tree. Its children are separate fields, so callers do not need
   * to search it for them.
   */
  @NonNull
  public final ConstraintLayout poxBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectGrade;

  @NonNull
  public final TextView selectLesson;

  @NonNull
  public final TextView selectUnit;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * The subclass must pass the fifteen views in exactly this order. Several adjacent parameters
   * share the TextView type, so a misordered argument would compile and silently bind the wrong
   * view.
   */
  protected ActivityCompositionGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView content, TextView customClassroom, ThumbnailView ivBack,
      ThumbnailView ivCreateGroup, TextView label, View layer, View line, ConstraintLayout poxBox,
      RecyclerView recyclerView, TextView selectGrade, TextView selectLesson, TextView selectUnit,
      TextView title, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.customClassroom = customClassroom;
    this.ivBack = ivBack;
    this.ivCreateGroup = ivCreateGroup;
    this.label = label;
    this.layer = layer;
    this.line = line;
    this.poxBox = poxBox;
    this.recyclerView = recyclerView;
    this.selectGrade = selectGrade;
    this.selectLesson = selectLesson;
    this.selectUnit = selectUnit;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  /**
   * Uses the default binding component. With attachToRoot false the root only takes layout params
   * from the parent, and with true it is added to the parent.
   */
  @NonNull
  public static ActivityCompositionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCompositionGroupBinding>inflateInternal(inflater, R.layout.activity_composition_group, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root to a container
   * before it is laid out there.
   */
  @NonNull
  public static ActivityCompositionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCompositionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCompositionGroupBinding>inflateInternal(inflater, R.layout.activity_composition_group, null, false, component);
  }

  /**
   * The view must be the root of a tree built from activity_composition_group, because the result
   * is cast to this type.
   */
  public static ActivityCompositionGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompositionGroupBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCompositionGroupBinding)bind(component, view, R.layout.activity_composition_group);
  }
}

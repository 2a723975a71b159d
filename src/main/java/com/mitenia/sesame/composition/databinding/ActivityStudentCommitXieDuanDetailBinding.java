/*
 * Exposes the sixteen views of the activity_student_commit_xie_duan_detail layout as public final
 * fields, each typed by its actual class. Static factories inflate that layout or bind a view
 * already inflated from it. Every factory path ends in the data-binding library, which maps the
 * tree, constructs the concrete subclass and passes each found view to the protected constructor.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LinedEditText;

public abstract class ActivityStudentCommitXieDuanDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final FrameLayout bottomBg;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Typed as the app's LinedEditText, so its own methods are reachable without a cast.
   */
  @NonNull
  public final LinedEditText etContent;

  /**
   * Declared as plain View, so only View methods are available here; the same holds for titleLine.
   */
  @NonNull
  public final View label;

  @NonNull
  public final LinearLayout llRating;

  @NonNull
  public final TextView name;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Button nextPart;

  @NonNull
  public final Button prePart;

  /**
   * Typed as BaseRatingBar from the com.mitenia.ratingbar package, so rating calls go through that
   * class rather than android.widget.RatingBar.
   */
  @NonNull
  public final BaseRatingBar rating;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final View titleLine;

  /**
   * Views arrive in alphabetical order of field name, not layout order. The caller must keep that
   * order exactly because several parameters share a type. For example, nextPart and prePart are
   * both Buttons, and swapping them would compile and silently cross the two fields.
   */
  protected ActivityStudentCommitXieDuanDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, LinearLayout bar, FrameLayout bottomBg,
      LinearLayout bottomLayout, LinedEditText etContent, View label, LinearLayout llRating,
      TextView name, NestedScrollView nestedScrollView, Button nextPart, Button prePart,
      BaseRatingBar rating, RecyclerView recyclerView, TextView title, FrameLayout titleLayout,
      View titleLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bar = bar;
    this.bottomBg = bottomBg;
    this.bottomLayout = bottomLayout;
    this.etContent = etContent;
    this.label = label;
    this.llRating = llRating;
    this.name = name;
    this.nestedScrollView = nestedScrollView;
    this.nextPart = nextPart;
    this.prePart = prePart;
    this.rating = rating;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleLayout = titleLayout;
    this.titleLine = titleLine;
  }

  @NonNull
  public static ActivityStudentCommitXieDuanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's current default component and delegates to the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentCommitXieDuanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStudentCommitXieDuanDetailBinding>inflateInternal(inflater, R.layout.activity_student_commit_xie_duan_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudentCommitXieDuanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentCommitXieDuanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller adds getRoot() to a hierarchy. The root
    // element's layout_ attributes get no parent to resolve against.
    return ViewDataBinding.<ActivityStudentCommitXieDuanDetailBinding>inflateInternal(inflater, R.layout.activity_student_commit_xie_duan_detail, null, false, component);
  }

  public static ActivityStudentCommitXieDuanDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudentCommitXieDuanDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns the binding for this layout, so the view should be the
    // root of an inflated activity_student_commit_xie_duan_detail.
    return (ActivityStudentCommitXieDuanDetailBinding)bind(component, view, R.layout.activity_student_commit_xie_duan_detail);
  }
}

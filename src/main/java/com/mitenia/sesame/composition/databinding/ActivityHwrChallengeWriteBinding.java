/*
 * Gives typed, null-free access to the views of the activity_hwr_challenge_write layout. These
 * include navigation and header texts, a progress and timer pair, a LinearLayout container with a
 * RecyclerView, a bottom bar with commit, a guide overlay, and a start dialog with its own title,
 * content, name, unit selector and confirm text. The static inflate and bind overloads all resolve
 * to ViewDataBinding helpers. Those helpers create the concrete subclass, which passes each
 * located view into the protected constructor. Because the fields are final, a given binding
 * always points at the same view instances.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class ActivityHwrChallengeWriteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView best;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final TextView commit;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final RelativeLayout guide;

  @NonNull
  public final TextView head;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View layer;

  @NonNull
  public final TextView progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectUnit;

  /**
   * The start dialog is held as a ConstraintLayout. Its child texts (title, content, startName,
   * selectUnit, confirm) are also exposed as separate fields.
   */
  @NonNull
  public final ConstraintLayout startDialog;

  @NonNull
  public final TextView startName;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView word;

  /**
   * Parameters arrive in alphabetical field order, not layout order. Subclasses must pass each
   * view in that exact position, because most parameters share the TextView type and a swap would
   * still compile.
   */
  protected ActivityHwrChallengeWriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, TextView best, RelativeLayout bottom, TextView commit,
      TextView confirm, LinearLayout container, TextView content, ImageView delete,
      RelativeLayout guide, TextView head, View layer, TextView progress, RecyclerView recyclerView,
      TextView selectUnit, ConstraintLayout startDialog, TextView startName, TextView timer,
      TextView title, TextView word) {
    // The base constructor must run first, because it records the root view and the observable
    // field count before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.best = best;
    this.bottom = bottom;
    this.commit = commit;
    this.confirm = confirm;
    this.container = container;
    this.content = content;
    this.delete = delete;
    this.guide = guide;
    this.head = head;
    this.layer = layer;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.selectUnit = selectUnit;
    this.startDialog = startDialog;
    this.startName = startName;
    this.timer = timer;
    this.title = title;
    this.word = word;
  }

  @NonNull
  public static ActivityHwrChallengeWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the shared default DataBindingComponent, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrChallengeWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root immediately or only takes
    // layout parameters from it.
    return ViewDataBinding.<ActivityHwrChallengeWriteBinding>inflateInternal(inflater, R.layout.activity_hwr_challenge_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrChallengeWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for inflating without a parent, for example when the result is passed
    // straight to setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrChallengeWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach mean the root view has no parent layout parameters until it
    // is added somewhere.
    return ViewDataBinding.<ActivityHwrChallengeWriteBinding>inflateInternal(inflater, R.layout.activity_hwr_challenge_write, null, false, component);
  }

  public static ActivityHwrChallengeWriteBinding bind(@NonNull View view) {
    // Binds an existing view tree with the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrChallengeWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_hwr_challenge_write, or the mapper will not return
    // this binding type for the cast.
    return (ActivityHwrChallengeWriteBinding)bind(component, view, R.layout.activity_hwr_challenge_write);
  }
}

/*
 * Gives typed access to the views of the activity_hwr_eng_write layout. These include a back
 * image, title, progress, word, rules, demo, efont and freeWrite texts, and a guide overlay. It
 * also covers a NestedScrollView, a FrameLayout container and a cover ConstraintLayout, along with
 * two SignatureView fields, three ThumbnailView fields, a grid image, a delete image, a Switch,
 * and a bottom bar with commit. Static inflate and bind overloads are the only way to get an
 * instance. Each ends in a ViewDataBinding helper that creates the concrete subclass, and that
 * subclass passes every located view into the protected constructor once. The references are
 * final, so later changes to the screen must go through these view objects, not by swapping
 * fields.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class ActivityHwrEngWriteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final TextView commit;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout cover;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView demo;

  @NonNull
  public final TextView efont;

  @NonNull
  public final TextView freeWrite;

  @NonNull
  public final ImageView grid;

  @NonNull
  public final RelativeLayout guide;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * nextWord, preWord and signSwitch share the ThumbnailView type, so code that drives them must
   * use the field rather than its type to tell them apart.
   */
  @NonNull
  public final ThumbnailView nextWord;

  @NonNull
  public final ThumbnailView preWord;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView rules;

  @NonNull
  public final ThumbnailView signSwitch;

  /**
   * signatureViewReplay and signatureViewTest are distinct SignatureView instances from the same
   * layout. Each keeps its own state.
   */
  @NonNull
  public final SignatureView signatureViewReplay;

  @NonNull
  public final SignatureView signatureViewTest;

  /**
   * Typed as the platform android.widget.Switch, not a compat switch.
   */
  @NonNull
  public final Switch switch1;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView word;

  /**
   * Parameters follow alphabetical field order. Many share a type (TextView, ImageView,
   * ThumbnailView, SignatureView), so a subclass that passes them in the wrong position still
   * compiles but wires the wrong view.
   */
  protected ActivityHwrEngWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, RelativeLayout bottom, TextView commit, FrameLayout container,
      ConstraintLayout cover, ImageView delete, TextView demo, TextView efont, TextView freeWrite,
      ImageView grid, RelativeLayout guide, NestedScrollView nestedScrollView,
      ThumbnailView nextWord, ThumbnailView preWord, TextView progress, TextView rules,
      ThumbnailView signSwitch, SignatureView signatureViewReplay,
      SignatureView signatureViewTest, Switch switch1, TextView title, TextView word) {
    // Runs before the assignments so the base knows the root view and the observable field count
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bottom = bottom;
    this.commit = commit;
    this.container = container;
    this.cover = cover;
    this.delete = delete;
    this.demo = demo;
    this.efont = efont;
    this.freeWrite = freeWrite;
    this.grid = grid;
    this.guide = guide;
    this.nestedScrollView = nestedScrollView;
    this.nextWord = nextWord;
    this.preWord = preWord;
    this.progress = progress;
    this.rules = rules;
    this.signSwitch = signSwitch;
    this.signatureViewReplay = signatureViewReplay;
    this.signatureViewTest = signatureViewTest;
    this.switch1 = switch1;
    this.title = title;
    this.word = word;
  }

  @NonNull
  public static ActivityHwrEngWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent, which is null unless set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrEngWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_hwr_eng_write. root is optional, and when attachToRoot is false
    // the result is not added to it.
    return ViewDataBinding.<ActivityHwrEngWriteBinding>inflateInternal(inflater, R.layout.activity_hwr_eng_write, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrEngWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form, suited to passing the binding's root to setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrEngWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no parent layout parameters until it is attached.
    return ViewDataBinding.<ActivityHwrEngWriteBinding>inflateInternal(inflater, R.layout.activity_hwr_eng_write, null, false, component);
  }

  public static ActivityHwrEngWriteBinding bind(@NonNull View view) {
    // Binds a view tree that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrEngWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for the root of activity_hwr_eng_write, because the mapper's result for that
    // layout id is cast to this type.
    return (ActivityHwrEngWriteBinding)bind(component, view, R.layout.activity_hwr_eng_write);
  }
}

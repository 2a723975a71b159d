/*
 * Declares public, typed references to the seventeen views of the activity_hwr_write_new layout,
 * along with the factories that create or wrap a binding for it. The inflate overloads inflate
 * that layout through inflateInternal, and the bind overloads attach to a tree that is already
 * inflated. The shorter overloads delegate to the longer ones with the library's default
 * component. Every field is final and assigned only in the constructor, so the references cannot
 * be pointed at other views later.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class ActivityHwrWriteNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView commit;

  @NonNull
  public final ConstraintLayout cover;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView demo;

  @NonNull
  public final TextView freeWrite;

  @NonNull
  public final RelativeLayout guide;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ThumbnailView nextWord;

  @NonNull
  public final ThumbnailView preWord;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView rules;

  /**
   * Although the name contains "Switch", this field is typed as ThumbnailView; the Switch is
   * switch1.
   */
  @NonNull
  public final ThumbnailView signSwitch;

  /**
   * Two SignatureView fields exist, and they are told apart only by name.
   */
  @NonNull
  public final SignatureView signatureViewReplay;

  @NonNull
  public final SignatureView signatureViewTest;

  @NonNull
  public final Switch switch1;

  @NonNull
  public final TextView word;

  /**
   * Takes the seventeen views in alphabetical field order. signatureViewReplay and
   * signatureViewTest sit next to each other and share a type, as do many of the TextView
   * arguments, so the compiler cannot catch a swap between them.
   */
  protected ActivityHwrWriteNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView commit, ConstraintLayout cover, TextView delete, TextView demo,
      TextView freeWrite, RelativeLayout guide, NestedScrollView nestedScrollView,
      ThumbnailView nextWord, ThumbnailView preWord, TextView progress, TextView rules,
      ThumbnailView signSwitch, SignatureView signatureViewReplay, SignatureView signatureViewTest,
      Switch switch1, TextView word) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.commit = commit;
    this.cover = cover;
    this.delete = delete;
    this.demo = demo;
    this.freeWrite = freeWrite;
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
    this.word = word;
  }

  @NonNull
  public static ActivityHwrWriteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrWriteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_hwr_write_new, and the library returns the matching binding cast to this
    // type.
    return ViewDataBinding.<ActivityHwrWriteNewBinding>inflateInternal(inflater, R.layout.activity_hwr_write_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHwrWriteNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree comes back detached and its root gets no layout parameters
    // from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHwrWriteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and the false flag are fixed here; only the component varies.
    return ViewDataBinding.<ActivityHwrWriteNewBinding>inflateInternal(inflater, R.layout.activity_hwr_write_new, null, false, component);
  }

  public static ActivityHwrWriteNewBinding bind(@NonNull View view) {
    // Wraps an existing view, using the default component, instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwrWriteNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding for activity_hwr_write_new.
    return (ActivityHwrWriteNewBinding)bind(component, view, R.layout.activity_hwr_write_new);
  }
}

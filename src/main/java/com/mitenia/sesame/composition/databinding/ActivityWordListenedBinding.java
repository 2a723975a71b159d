/*
 * Declares the typed view holder for R.layout.activity_word_listened: eight TextViews, an
 * ImageView and a SignatureView, all final and assigned once by the protected constructor. The
 * inflate overloads route to ViewDataBinding.inflateInternal with that layout id, and the bind
 * overloads wrap a view inflated elsewhere, so callers reach the views as fields instead of
 * through lookups. Overloads lacking a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class ActivityWordListenedBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView explain;

  @NonNull
  public final TextView modeSelectTv;

  @NonNull
  public final TextView recordWords;

  @NonNull
  public final ImageView rightTrips;

  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final TextView wordsNext;

  @NonNull
  public final TextView wordsPlay;

  @NonNull
  public final TextView wordsPre;

  /**
   * Parameters come in alphabetical field order, not in the slot order used when mapping the
   * layout, so a subclass must pass each cast view to the parameter with the matching name.
   */
  protected ActivityWordListenedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView delete, TextView explain, TextView modeSelectTv, TextView recordWords,
      ImageView rightTrips, SignatureView signatureView, TextView wordsNext, TextView wordsPlay,
      TextView wordsPre) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.delete = delete;
    this.explain = explain;
    this.modeSelectTv = modeSelectTv;
    this.recordWords = recordWords;
    this.rightTrips = rightTrips;
    this.signatureView = signatureView;
    this.wordsNext = wordsNext;
    this.wordsPlay = wordsPlay;
    this.wordsPre = wordsPre;
  }

  @NonNull
  public static ActivityWordListenedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component and forwards to the deprecated overload that performs the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWordListenedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWordListenedBinding>inflateInternal(inflater, R.layout.activity_word_listened, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWordListenedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWordListenedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ActivityWordListenedBinding>inflateInternal(inflater, R.layout.activity_word_listened, null, false, component);
  }

  public static ActivityWordListenedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWordListenedBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only when view is the root of an inflated activity_word_listened layout.
    return (ActivityWordListenedBinding)bind(component, view, R.layout.activity_word_listened);
  }
}

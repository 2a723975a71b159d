/*
 * Gives typed access to the twenty views of activity_hanzi_evaluate and offers static ways to get
 * such a holder. These include two SignatureView fields and a WordView from the penBusiness
 * package, four LinearLayout tabs, a ViewPager, and plain View fields paired by name with the
 * overall, wordShape, structGrade and strokeGrade TextViews. The inflate overloads build a new
 * tree from the layout, and the bind overloads wrap an existing one. Each overload without a
 * component argument supplies DataBindingUtil's default component and delegates to its deprecated
 * counterpart.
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
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;
import com.mitenia.sesame.composition.penBusiness.view.WordView;

public abstract class ActivityHanziEvaluateBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView overall;

  /**
   * This field has the plain View type, so only base View methods can be reached without a cast.
   */
  @NonNull
  public final View overallLine;

  @NonNull
  public final TextView overallScore;

  @NonNull
  public final TextView rewrite;

  /**
   * This field shares its type with signatureView, so only its constructor position tells the two
   * apart.
   */
  @NonNull
  public final SignatureView signatureReplay;

  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final TextView strokeGrade;

  @NonNull
  public final View strokeGradeLine;

  @NonNull
  public final TextView structGrade;

  @NonNull
  public final View structGradeLine;

  @NonNull
  public final LinearLayout tab0;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final TextView word;

  @NonNull
  public final TextView wordShape;

  @NonNull
  public final View wordShapeLine;

  /**
   * This is the only WordView in the holder, and it is the last constructor parameter.
   */
  @NonNull
  public final WordView wordView;

  /**
   * Parameters follow field-name order, and eight of them are TextViews, so a subclass that passes
   * them out of order still compiles; each view must sit at its matching position.
   */
  protected ActivityHanziEvaluateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivBack, TextView overall, View overallLine, TextView overallScore, TextView rewrite,
      SignatureView signatureReplay, SignatureView signatureView, TextView strokeGrade,
      View strokeGradeLine, TextView structGrade, View structGradeLine, LinearLayout tab0,
      LinearLayout tab1, LinearLayout tab2, LinearLayout tab3, ViewPager viewpager, TextView word,
      TextView wordShape, View wordShapeLine, WordView wordView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.overall = overall;
    this.overallLine = overallLine;
    this.overallScore = overallScore;
    this.rewrite = rewrite;
    this.signatureReplay = signatureReplay;
    this.signatureView = signatureView;
    this.strokeGrade = strokeGrade;
    this.strokeGradeLine = strokeGradeLine;
    this.structGrade = structGrade;
    this.structGradeLine = structGradeLine;
    this.tab0 = tab0;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.viewpager = viewpager;
    this.word = word;
    this.wordShape = wordShape;
    this.wordShapeLine = wordShapeLine;
    this.wordView = wordView;
  }

  @NonNull
  public static ActivityHanziEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHanziEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters; with true, the new view is also
    // added to root.
    return ViewDataBinding.<ActivityHanziEvaluateBinding>inflateInternal(inflater, R.layout.activity_hanzi_evaluate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHanziEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHanziEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root parameters are not applied, and the caller must attach the
    // returned view.
    return ViewDataBinding.<ActivityHanziEvaluateBinding>inflateInternal(inflater, R.layout.activity_hanzi_evaluate, null, false, component);
  }

  public static ActivityHanziEvaluateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHanziEvaluateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_hanzi_evaluate, or the cast will
    // not hold.
    return (ActivityHanziEvaluateBinding)bind(component, view, R.layout.activity_hanzi_evaluate);
  }
}

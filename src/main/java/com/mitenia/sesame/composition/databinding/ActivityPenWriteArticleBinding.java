/*
 * Declares the typed binding for activity_pen_write_article. It exposes two text tabs, two line
 * views, a back text view and a ViewPager as final fields that the subclass fills from the views
 * it finds. The inflate overloads inflate this layout through ViewDataBinding.inflateInternal and
 * return the typed binding. The bind overloads wrap an already inflated view, and variants without
 * a component use DataBindingUtil's default.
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
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;

public abstract class ActivityPenWriteArticleBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView freeWrite;

  @NonNull
  public final View freeWriteLine;

  @NonNull
  public final TextView segmentedArticle;

  @NonNull
  public final View silentlyBookLine;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Fields are assigned in parameter order, and the subclass chooses which bindings slot feeds
   * each parameter.
   */
  protected ActivityPenWriteArticleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView freeWrite, View freeWriteLine,
      TextView segmentedArticle, View silentlyBookLine, ViewPager viewPager) {
    // The base class receives the local field count used for observable tracking, which is 0 in
    // the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.freeWrite = freeWrite;
    this.freeWriteLine = freeWriteLine;
    this.segmentedArticle = segmentedArticle;
    this.silentlyBookLine = silentlyBookLine;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityPenWriteArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenWriteArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the returned binding always matches activity_pen_write_article.
    return ViewDataBinding.<ActivityPenWriteArticleBinding>inflateInternal(inflater, R.layout.activity_pen_write_article, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenWriteArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, through the deprecated variant.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenWriteArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null root and attachToRoot false, so the caller must add the view
    // to a container itself.
    return ViewDataBinding.<ActivityPenWriteArticleBinding>inflateInternal(inflater, R.layout.activity_pen_write_article, null, false, component);
  }

  public static ActivityPenWriteArticleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenWriteArticleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of activity_pen_write_article for the cast to this type to hold.
    return (ActivityPenWriteArticleBinding)bind(component, view, R.layout.activity_pen_write_article);
  }
}

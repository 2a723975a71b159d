/*
 * Gives typed access to the eighteen views of the activity_pen_main layout. Thirteen are
 * ThumbnailViews; the rest are three image views (back, connect-bluetooth and
 * cancel-offline-data), an offline data text and a tip LinearLayout. inflate builds the tree from
 * the layout resource, and bind wraps a view that was already inflated from it. Either way
 * ViewDataBinding creates the concrete subclass, which fills all fields once through the protected
 * constructor and never reassigns them.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;

public abstract class ActivityPenMainBinding extends ViewDataBinding {
  /**
   * Every field here is non-null and final, set only by the constructor.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView cancelOfflineData;

  /**
   * Several ThumbnailView fields come in pairs, such as composition and compDemo, or wordRecordEn
   * and wordEnDemo; each is still a separate view with its own id.
   */
  @NonNull
  public final ThumbnailView compDemo;

  @NonNull
  public final ThumbnailView composition;

  @NonNull
  public final ImageView connectBluetooth;

  @NonNull
  public final ThumbnailView dcnDemo;

  @NonNull
  public final ThumbnailView denDemo;

  @NonNull
  public final ThumbnailView dictationCn;

  @NonNull
  public final ThumbnailView dictationEn;

  @NonNull
  public final ThumbnailView handwriting;

  @NonNull
  public final ThumbnailView hwrBook;

  @NonNull
  public final ThumbnailView hwrDemo;

  @NonNull
  public final TextView offlineData;

  /**
   * tip is the one LinearLayout among the fields.
   */
  @NonNull
  public final LinearLayout tip;

  @NonNull
  public final ThumbnailView wordCnDemo;

  @NonNull
  public final ThumbnailView wordEnDemo;

  @NonNull
  public final ThumbnailView wordRecordCn;

  @NonNull
  public final ThumbnailView wordRecordEn;

  /**
   * With eighteen views, argument order matters. The parameters follow the case-sensitive
   * alphabetical order of the field names (compDemo comes before composition because an uppercase
   * D sorts before o), and a subclass must pass the views in exactly that order.
   */
  protected ActivityPenMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView cancelOfflineData, ThumbnailView compDemo, ThumbnailView composition,
      ImageView connectBluetooth, ThumbnailView dcnDemo, ThumbnailView denDemo,
      ThumbnailView dictationCn, ThumbnailView dictationEn, ThumbnailView handwriting,
      ThumbnailView hwrBook, ThumbnailView hwrDemo, TextView offlineData, LinearLayout tip,
      ThumbnailView wordCnDemo, ThumbnailView wordEnDemo, ThumbnailView wordRecordCn,
      ThumbnailView wordRecordEn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancelOfflineData = cancelOfflineData;
    this.compDemo = compDemo;
    this.composition = composition;
    this.connectBluetooth = connectBluetooth;
    this.dcnDemo = dcnDemo;
    this.denDemo = denDemo;
    this.dictationCn = dictationCn;
    this.dictationEn = dictationEn;
    this.handwriting = handwriting;
    this.hwrBook = hwrBook;
    this.hwrDemo = hwrDemo;
    this.offlineData = offlineData;
    this.tip = tip;
    this.wordCnDemo = wordCnDemo;
    this.wordEnDemo = wordEnDemo;
    this.wordRecordCn = wordRecordCn;
    this.wordRecordEn = wordRecordEn;
  }

  @NonNull
  public static ActivityPenMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so most callers need only this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_pen_main under root and returns the binding for
    // that layout.
    return ViewDataBinding.<ActivityPenMainBinding>inflateInternal(inflater, R.layout.activity_pen_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPenMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPenMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated without a parent, since root is null and attachToRoot is false.
    return ViewDataBinding.<ActivityPenMainBinding>inflateInternal(inflater, R.layout.activity_pen_main, null, false, component);
  }

  public static ActivityPenMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPenMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view by passing this layout's id to the base bind and casting the result.
    return (ActivityPenMainBinding)bind(component, view, R.layout.activity_pen_main);
  }
}

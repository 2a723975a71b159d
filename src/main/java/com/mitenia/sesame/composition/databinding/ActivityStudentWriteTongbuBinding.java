/*
 * Gives typed access to the views of the activity_student_write_tongbu layout, plus foot, the
 * binding of a layout included inside it. Static factories inflate the layout or bind an existing
 * view, and the concrete subclass supplies the mapped views. The constructor links foot to this
 * binding, so the two are refreshed together.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;

public abstract class ActivityStudentWriteTongbuBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  /**
   * A nested binding rather than a view. The included layout's views are reached through its
   * fields, and its root through foot.getRoot().
   */
  @NonNull
  public final StudentWriteBottomBinding foot;

  /**
   * ThumbnailView from the com.ax.yqview library, not a platform widget.
   */
  @NonNull
  public final ThumbnailView ivCopySentence;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView questionNum;

  @NonNull
  public final WebView webview;

  protected ActivityStudentWriteTongbuBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, StudentWriteBottomBinding foot,
      ThumbnailView ivCopySentence, TextView name, TextView questionNum, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.foot = foot;
    // Makes this binding the container of foot, so a rebind requested by foot is routed through
    // this binding instead of running on its own.
    setContainedBinding(this.foot);
    this.ivCopySentence = ivCopySentence;
    this.name = name;
    this.questionNum = questionNum;
    this.webview = webview;
  }

  @NonNull
  public static ActivityStudentWriteTongbuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentWriteTongbuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStudentWriteTongbuBinding>inflateInternal(inflater, R.layout.activity_student_write_tongbu, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudentWriteTongbuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStudentWriteTongbuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the caller must add getRoot() to a hierarchy.
    return ViewDataBinding.<ActivityStudentWriteTongbuBinding>inflateInternal(inflater, R.layout.activity_student_write_tongbu, null, false, component);
  }

  public static ActivityStudentWriteTongbuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudentWriteTongbuBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStudentWriteTongbuBinding)bind(component, view, R.layout.activity_student_write_tongbu);
  }
}

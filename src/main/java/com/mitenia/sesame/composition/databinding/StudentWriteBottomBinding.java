/*
 * Exposes thirteen views of the student_write_bottom layout as public final fields, and provides
 * static factories that inflate the layout or wrap a view already inflated from it. The fields
 * include a text input, a SignatureView, image buttons and two LinearLayouts. Every path reaches
 * ViewDataBinding.inflateInternal or the inherited bind with R.layout.student_write_bottom, and
 * the overloads without a component supply DataBindingUtil's default component.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public abstract class StudentWriteBottomBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstCommit;

  @NonNull
  public final ImageView grade;

  @NonNull
  public final TextView ivCommitSentence;

  @NonNull
  public final TextView modify;

  @NonNull
  public final ImageView penBtn;

  @NonNull
  public final ImageView penLargeBtn;

  @NonNull
  public final LinearLayout secondCommitLayout;

  @NonNull
  public final EditText sentenceContent;

  /**
   * Typed as the app's own SignatureView rather than a framework view, so the layout must declare
   * that class for the cast in the subclass to succeed.
   */
  @NonNull
  public final SignatureView signatureViewTest;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * The view parameters arrive in alphabetical order of field name. The subclass must match them
   * argument by argument, because several share a type and a swap between those would still
   * compile.
   */
  protected StudentWriteBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstCommit, ImageView grade, TextView ivCommitSentence, TextView modify,
      ImageView penBtn, ImageView penLargeBtn, LinearLayout secondCommitLayout,
      EditText sentenceContent, SignatureView signatureViewTest, TextView time, TextView tip1,
      TextView tip2, LinearLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCommit = firstCommit;
    this.grade = grade;
    this.ivCommitSentence = ivCommitSentence;
    this.modify = modify;
    this.penBtn = penBtn;
    this.penLargeBtn = penLargeBtn;
    this.secondCommitLayout = secondCommitLayout;
    this.sentenceContent = sentenceContent;
    this.signatureViewTest = signatureViewTest;
    this.time = time;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.titleBar = titleBar;
  }

  @NonNull
  public static StudentWriteBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudentWriteBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StudentWriteBottomBinding>inflateInternal(inflater, R.layout.student_write_bottom, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static StudentWriteBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudentWriteBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StudentWriteBottomBinding>inflateInternal(inflater, R.layout.student_write_bottom, null, false, component);
  }

  public static StudentWriteBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudentWriteBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // Supplies this layout's id so the inherited lookup builds the binding for
    // student_write_bottom before the cast narrows it.
    return (StudentWriteBottomBinding)bind(component, view, R.layout.student_write_bottom);
  }
}

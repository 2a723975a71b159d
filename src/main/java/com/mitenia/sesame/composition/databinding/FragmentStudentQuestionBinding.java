/*
 * Gives typed access to the student-question fragment layout: a RecyclerView and a TextView named
 * trips, found once when the binding is created. Every inflate overload leads to
 * ViewDataBinding.inflateInternal with R.layout.fragment_student_question, and bind leads to
 * ViewDataBinding.bind with the same id. The non-deprecated overloads differ only in supplying
 * DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public abstract class FragmentStudentQuestionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView trips;

  /**
   * The view arguments follow the field order, recyclerView and then trips, and the subclass must
   * pass them in that sequence.
   */
  protected FragmentStudentQuestionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView trips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.trips = trips;
  }

  @NonNull
  public static FragmentStudentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which is null if none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStudentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent gives the new tree its layout parameters, and attachToRoot decides whether the
    // tree is also added as a child.
    return ViewDataBinding.<FragmentStudentQuestionBinding>inflateInternal(inflater, R.layout.fragment_student_question, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStudentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStudentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, layout parameters tied to a parent are not applied and the tree is not
    // attached.
    return ViewDataBinding.<FragmentStudentQuestionBinding>inflateInternal(inflater, R.layout.fragment_student_question, null, false, component);
  }

  public static FragmentStudentQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStudentQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for a view whose tree came from R.layout.fragment_student_question; otherwise the
    // cast cannot hold.
    return (FragmentStudentQuestionBinding)bind(component, view, R.layout.fragment_student_question);
  }
}

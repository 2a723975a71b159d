/*
 * Declares public, typed references to the nine views of the activity_import_lesson_type layout,
 * including six CircleTextView fields numbered grade1 to grade6. The static inflate overloads
 * produce a binding from that layout through inflateInternal, and the bind overloads wrap an
 * existing view tree. Overloads that take no component supply the library's default component. All
 * fields are final and set once by the constructor.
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
import com.mitenia.sesame.composition.common.view.CircleTextView;

public abstract class ActivityImportLessonTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView confirm;

  /**
   * The six grade fields share one type, so only their names and their position in the constructor
   * tell them apart.
   */
  @NonNull
  public final CircleTextView grade1;

  @NonNull
  public final CircleTextView grade2;

  @NonNull
  public final CircleTextView grade3;

  @NonNull
  public final CircleTextView grade4;

  @NonNull
  public final CircleTextView grade5;

  @NonNull
  public final CircleTextView grade6;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes the views in field order. Because grade1 through grade6 are all CircleTextView, a
   * shifted argument would compile and silently bind the wrong view.
   */
  protected ActivityImportLessonTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView back, TextView confirm, CircleTextView grade1,
      CircleTextView grade2, CircleTextView grade3, CircleTextView grade4, CircleTextView grade5,
      CircleTextView grade6, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.confirm = confirm;
    this.grade1 = grade1;
    this.grade2 = grade2;
    this.grade3 = grade3;
    this.grade4 = grade4;
    this.grade5 = grade5;
    this.grade6 = grade6;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityImportLessonTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImportLessonTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides the binding the library builds, and the result is cast to
    // this type.
    return ViewDataBinding.<ActivityImportLessonTypeBinding>inflateInternal(inflater, R.layout.activity_import_lesson_type, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImportLessonTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and attachToRoot false, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImportLessonTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityImportLessonTypeBinding>inflateInternal(inflater, R.layout.activity_import_lesson_type, null, false, component);
  }

  public static ActivityImportLessonTypeBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImportLessonTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding for activity_import_lesson_type.
    return (ActivityImportLessonTypeBinding)bind(component, view, R.layout.activity_import_lesson_type);
  }
}

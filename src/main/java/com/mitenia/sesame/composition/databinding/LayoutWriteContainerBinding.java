/*
 * Holds direct references to the views of the layout_write_container layout and to four nested
 * helper bindings, and offers static entry points that either inflate that layout or bind a view
 * tree already inflated from it. Each overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated counterpart, which passes
 * the layout id on to ViewDataBinding. LayoutWriteContainerBindingImpl locates the views and
 * passes them to the protected constructor in parameter order.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LinedEditText;

/**
 * Every field is final and set once in the constructor, so each reference stays fixed for the life
 * of the binding.
 */
public abstract class LayoutWriteContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinedEditText etWriteContent;

  @NonNull
  public final FrameLayout flModify;

  /**
   * helper1 to helper4 are bindings of included layouts rather than plain views, and each is
   * registered as a contained binding in the constructor.
   */
  @NonNull
  public final WriteHelper1Binding helper1;

  @NonNull
  public final WriteHelper2Binding helper2;

  @NonNull
  public final WriteHelper3Binding helper3;

  @NonNull
  public final WriteHelper4Binding helper4;

  @NonNull
  public final ThumbnailView imgQuit;

  @NonNull
  public final ThumbnailView ivModify;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView partLayout;

  @NonNull
  public final TextView pen;

  @NonNull
  public final ThumbnailView penBtn;

  @NonNull
  public final RecyclerView rvModify;

  @NonNull
  public final TextView tvModifyBg;

  @NonNull
  public final TextView tvWatchCase;

  /**
   * Arguments are assigned by position, so two of the same type, such as the thumbnail views
   * imgQuit, ivModify and penBtn, could be swapped without a compile error and would bind the
   * wrong views.
   */
  protected LayoutWriteContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinedEditText etWriteContent, FrameLayout flModify, WriteHelper1Binding helper1,
      WriteHelper2Binding helper2, WriteHelper3Binding helper3, WriteHelper4Binding helper4,
      ThumbnailView imgQuit, ThumbnailView ivModify, RelativeLayout layout, TextView partLayout,
      TextView pen, ThumbnailView penBtn, RecyclerView rvModify, TextView tvModifyBg,
      TextView tvWatchCase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etWriteContent = etWriteContent;
    this.flModify = flModify;
    this.helper1 = helper1;
    // Each helper is registered with setContainedBinding right after it is stored. This ties the
    // child binding to this one, and the subclass then forwards invalidation, lifecycle owner and
    // execution to the helpers.
    setContainedBinding(this.helper1);
    this.helper2 = helper2;
    setContainedBinding(this.helper2);
    this.helper3 = helper3;
    setContainedBinding(this.helper3);
    this.helper4 = helper4;
    setContainedBinding(this.helper4);
    this.imgQuit = imgQuit;
    this.ivModify = ivModify;
    this.layout = layout;
    this.partLayout = partLayout;
    this.pen = pen;
    this.penBtn = penBtn;
    this.rvModify = rvModify;
    this.tvModifyBg = tvModifyBg;
    this.tvWatchCase = tvWatchCase;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout parameters, and it may be null.
   */
  @NonNull
  public static LayoutWriteContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWriteContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWriteContainerBinding>inflateInternal(inflater, R.layout.layout_write_container, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters until it
   * is added to a container.
   */
  @NonNull
  public static LayoutWriteContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWriteContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutWriteContainerBinding>inflateInternal(inflater, R.layout.layout_write_container, null, false, component);
  }

  /**
   * Nothing is inflated here; the view is expected to be the root of a tree inflated from
   * layout_write_container.
   */
  public static LayoutWriteContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWriteContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is cast to this type, so the view has to map to this layout for the
    // cast to hold.
    return (LayoutWriteContainerBinding)bind(component, view, R.layout.layout_write_container);
  }
}

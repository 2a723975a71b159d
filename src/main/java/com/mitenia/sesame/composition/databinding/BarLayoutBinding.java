/*
 * Gives typed access to the bar_layout views: the RelativeLayout rlBar, the ImageViews
 * ivDrawerControl, ivEye and ivDownIcon, the ThumbnailView imgQuit, and the TextViews tvPart,
 * tvTitle and tvWatchCase. The inflate overloads build the tree from R.layout.bar_layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a tree that was already inflated
 * from that layout. The protected constructor fills the public final fields once. Callers then
 * reach each view directly instead of calling findViewById.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;

public abstract class BarLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ThumbnailView imgQuit;

    @NonNull
    public final ImageView ivDownIcon;

    @NonNull
    public final ImageView ivDrawerControl;

    @NonNull
    public final ImageView ivEye;

    @NonNull
    public final RelativeLayout rlBar;

    @NonNull
    public final TextView tvPart;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWatchCase;

    /**
     * Stores references that were already looked up; the argument order is alphabetical by field
     * name, not the order of views in the layout.
     */
    protected BarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ThumbnailView imgQuit, ImageView ivDownIcon, ImageView ivDrawerControl, ImageView ivEye,
        RelativeLayout rlBar, TextView tvPart, TextView tvTitle, TextView tvWatchCase) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgQuit = imgQuit;
        this.ivDownIcon = ivDownIcon;
        this.ivDrawerControl = ivDrawerControl;
        this.ivEye = ivEye;
        this.rlBar = rlBar;
        this.tvPart = tvPart;
        this.tvTitle = tvTitle;
        this.tvWatchCase = tvWatchCase;
    }

    @NonNull
    public static BarLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BarLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root is used only for layout parameters; when it is true,
        // the bar is added as a child of root.
        return ViewDataBinding.<BarLayoutBinding>inflateInternal(inflater, R.layout.bar_layout, root, attachToRoot, component);
    }

    @NonNull
    public static BarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates standalone, with a null parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BarLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<BarLayoutBinding>inflateInternal(inflater, R.layout.bar_layout, null, false, component);
    }

    public static BarLayoutBinding bind(@NonNull View view) {
        // Expects the root view of a bar_layout inflation.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the library resolved R.layout.bar_layout to this type.
        return (BarLayoutBinding)bind(component, view, R.layout.bar_layout);
    }
}

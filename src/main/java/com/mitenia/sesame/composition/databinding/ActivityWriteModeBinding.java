/*
 * Gives typed access to the views of the activity_write_mode layout: a back ImageView, three
 * ThumbnailView tiles and a titleLine divider. The static inflate overloads build the view tree
 * from R.layout.activity_write_mode through ViewDataBinding.inflateInternal, and bind wraps a view
 * tree that was already inflated from that layout. The data binding library creates the returned
 * object for that layout id, and the protected constructor fills the public final view fields
 * once, with no setter to change them later.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;

public abstract class ActivityWriteModeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView back;

    @NonNull
    public final ThumbnailView ivSyncExercise;

    @NonNull
    public final ThumbnailView ivWriteArticle;

    @NonNull
    public final ThumbnailView ivWriteSentence;

    @NonNull
    public final View titleLine;

    /**
     * Stores each view reference that a subclass has already looked up; _localFieldCount tells
     * ViewDataBinding how many observable fields it must track.
     */
    protected ActivityWriteModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView back, ThumbnailView ivSyncExercise, ThumbnailView ivWriteArticle,
        ThumbnailView ivWriteSentence, View titleLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.ivSyncExercise = ivSyncExercise;
        this.ivWriteArticle = ivWriteArticle;
        this.ivWriteSentence = ivWriteSentence;
        this.titleLine = titleLine;
    }

    @NonNull
    public static ActivityWriteModeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the component set through DataBindingUtil, which is null when none has
        // been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWriteModeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new tree is added to root; with false, root only supplies
        // layout parameters and may be null.
        return ViewDataBinding.<ActivityWriteModeBinding>inflateInternal(inflater, R.layout.activity_write_mode, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWriteModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view gets no layout parameters from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWriteModeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityWriteModeBinding>inflateInternal(inflater, R.layout.activity_write_mode, null, false, component);
    }

    public static ActivityWriteModeBinding bind(@NonNull View view) {
        // The view must be the root of an activity_write_mode inflation for the lookup by layout
        // id to yield this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWriteModeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library returning a binding created for
        // R.layout.activity_write_mode.
        return (ActivityWriteModeBinding)bind(component, view, R.layout.activity_write_mode);
    }
}

/*
 * Gives typed access to the views of dialog_create_room: an ImageView named content and the
 * TextViews label, selectGrade, selectLesson, selectUnit, title, tvCancel and tvConfirm. The
 * inflate overloads build the tree from R.layout.dialog_create_room through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a tree that was already inflated from
 * that layout. In both cases the data binding library creates the object for that layout id, and
 * the protected constructor fills the public final fields once.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public abstract class DialogCreateRoomBinding extends ViewDataBinding {

    @NonNull
    public final ImageView content;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView selectGrade;

    @NonNull
    public final TextView selectLesson;

    @NonNull
    public final TextView selectUnit;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Stores views that were already found, in alphabetical field order. Seven arguments are
     * TextViews, so a swapped argument would still compile but would bind the wrong view.
     */
    protected DialogCreateRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView content, TextView label, TextView selectGrade, TextView selectLesson,
        TextView selectUnit, TextView title, TextView tvCancel, TextView tvConfirm) {
        // _localFieldCount sets how many observable fields the base class tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.label = label;
        this.selectGrade = selectGrade;
        this.selectLesson = selectLesson;
        this.selectUnit = selectUnit;
        this.title = title;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @NonNull
    public static DialogCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the DataBindingUtil default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If attachToRoot is false, root only supplies layout parameters; if it is true, the
        // dialog tree is added as a child of root.
        return ViewDataBinding.<DialogCreateRoomBinding>inflateInternal(inflater, R.layout.dialog_create_room, root, attachToRoot, component);
    }

    @NonNull
    public static DialogCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view gets no container layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null root and false, the same as the one-argument inflate.
        return ViewDataBinding.<DialogCreateRoomBinding>inflateInternal(inflater, R.layout.dialog_create_room, null, false, component);
    }

    public static DialogCreateRoomBinding bind(@NonNull View view) {
        // The view must be the root of a dialog_create_room inflation.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCreateRoomBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library resolving R.layout.dialog_create_room to this type.
        return (DialogCreateRoomBinding)bind(component, view, R.layout.dialog_create_room);
    }
}

/*
 * Concrete binding for the group layout. At construction it walks the inflated tree once into a
 * sixteen-slot array: slot 0 is the root ConstraintLayout, and slots 1 to 15 are filled through
 * sViewsWithIds. It passes fifteen views to the superclass and keeps the root privately. It
 * observes no variables or fields, so the dirty flag only tells whether executeBindings is still
 * pending after invalidateAll.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityCompositionGroupBindingImpl extends ActivityCompositionGroupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to a slot from 1 to 15. Slot 0 is kept for the root, which is why
        // mapBindings is asked for 16 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.ivCreateGroup, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.layer, 5);
        sViewsWithIds.put(R.id.poxBox, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.selectGrade, 8);
        sViewsWithIds.put(R.id.selectUnit, 9);
        sViewsWithIds.put(R.id.selectLesson, 10);
        sViewsWithIds.put(R.id.content, 11);
        sViewsWithIds.put(R.id.label, 12);
        sViewsWithIds.put(R.id.customClassroom, 13);
        sViewsWithIds.put(R.id.tvCancel, 14);
        sViewsWithIds.put(R.id.tvConfirm, 15);
    }

    /**
     * Starts with all bits set, so hasPendingBindings is already true before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root ConstraintLayout from slot 0. The superclass has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCompositionGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityCompositionGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, the first
        // argument, content, is bindings[11], and the last argument, tvConfirm, is bindings[15].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (com.ax.yqview.ThumbnailView) bindings[1]
            , (com.ax.yqview.ThumbnailView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then stores this binding on the root under its
        // own key, which bind relies on.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock makes hasPendingBindings return false
        // afterwards. No view values are changed.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

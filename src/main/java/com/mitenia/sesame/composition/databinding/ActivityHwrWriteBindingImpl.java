/*
 * Fills the ten view references of ActivityHwrWriteBinding for the activity_hwr_write layout. A
 * static table gives each id a slot from 1 to 10. mapBindings gathers the views into an
 * eleven-slot array whose slot 0 is the ConstraintLayout root, and the constructor casts the views
 * and hands them up. A one-bit dirty flag, guarded by the instance lock, drives
 * hasPendingBindings. executeBindings only clears that flag, because no values are written to the
 * views.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityHwrWriteBindingImpl extends ActivityHwrWriteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order of the ids in this table; slot 0 stays free for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.progress, 2);
        sViewsWithIds.put(R.id.guide, 3);
        sViewsWithIds.put(R.id.preWord, 4);
        sViewsWithIds.put(R.id.word, 5);
        sViewsWithIds.put(R.id.nextWord, 6);
        sViewsWithIds.put(R.id.nestedScrollView, 7);
        sViewsWithIds.put(R.id.signatureViewTest, 8);
        sViewsWithIds.put(R.id.delete, 9);
        sViewsWithIds.put(R.id.commit, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityHwrWriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 covers the ten mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityHwrWriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's alphabetical parameter list, so the slots are read
        // out of order: back (slot 1), then commit (slot 10), then delete (slot 9). If a view in
        // the layout changes type, its cast throws here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (com.ax.yqview.ThumbnailView) bindings[6]
            , (com.ax.yqview.ThumbnailView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the root's tag now that mapBindings has read it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the library can later look it up from that
        // view.
        setRootTag(root);
        // Starts with the single flag set and asks for a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only defined flag, so a plain assignment is enough.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Holds the same lock that executeBindings uses when it clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen together under the lock, so a concurrent invalidateAll
            // is not lost between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

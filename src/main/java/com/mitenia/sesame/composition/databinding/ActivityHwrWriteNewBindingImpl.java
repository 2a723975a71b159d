/*
 * Fills the seventeen view references of ActivityHwrWriteNewBinding. A static table maps each id
 * to a slot from 1 to 17, and mapBindings fills an eighteen-slot array with the ConstraintLayout
 * root in slot 0. The constructor casts each slot to the type its parameter expects and passes
 * them up, then stores the binding on the root and sets the dirty flag. hasPendingBindings reports
 * that flag. executeBindings clears it without writing any value to a view.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityHwrWriteNewBindingImpl extends ActivityHwrWriteNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so numbering starts at 1. The cover id gets the last
        // slot, 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.progress, 2);
        sViewsWithIds.put(R.id.guide, 3);
        sViewsWithIds.put(R.id.preWord, 4);
        sViewsWithIds.put(R.id.word, 5);
        sViewsWithIds.put(R.id.nextWord, 6);
        sViewsWithIds.put(R.id.rules, 7);
        sViewsWithIds.put(R.id.nestedScrollView, 8);
        sViewsWithIds.put(R.id.signatureViewTest, 9);
        sViewsWithIds.put(R.id.signatureViewReplay, 10);
        sViewsWithIds.put(R.id.delete, 11);
        sViewsWithIds.put(R.id.demo, 12);
        sViewsWithIds.put(R.id.freeWrite, 13);
        sViewsWithIds.put(R.id.signSwitch, 14);
        sViewsWithIds.put(R.id.switch1, 15);
        sViewsWithIds.put(R.id.commit, 16);
        sViewsWithIds.put(R.id.cover, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityHwrWriteNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 18 covers the seventeen ids plus the root. A smaller count would leave no slot
        // for cover.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityHwrWriteNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's alphabetical parameters, not slot order. For
        // example, cover (slot 17) is passed third, and signatureViewReplay (slot 10) comes before
        // signatureViewTest (slot 9). If a view in the layout changes type, its cast throws here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (com.ax.yqview.ThumbnailView) bindings[6]
            , (com.ax.yqview.ThumbnailView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.ax.yqview.ThumbnailView) bindings[14]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[10]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[9]
            , (android.widget.Switch) bindings[15]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag after mapBindings has used it.
        this.mboundView0.setTag(null);
        // Lets the library look up this binding from the root view.
        setRootTag(root);
        // Sets the single flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones value from the field initializer with bit 0, the only
                // flag this binding defines.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is still pending.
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
            // The swap happens under the instance lock, so a flag set by invalidateAll on another
            // thread is never zeroed without having been seen.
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

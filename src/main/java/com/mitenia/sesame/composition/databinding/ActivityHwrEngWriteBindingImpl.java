/*
 * Resolves the 22 id-bearing views of its layout, plus a ConstraintLayout root, in one mapBindings
 * pass and hands the 22 to the parent constructor in the parent's parameter order. The views
 * include image and text views, relative and frame layouts, a NestedScrollView, a Switch, three
 * ThumbnailView instances and two SignatureView instances. No expression writes to them. The
 * constructor's invalidateAll sets the dirty mask to 0x1 and requests a rebind, hasPendingBindings
 * stays true until executeBindings clears the mask, and onFieldChange reports no change since no
 * fields are observed.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityHwrEngWriteBindingImpl extends ActivityHwrEngWriteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot from 1 to 22 in table order; slot 0 is the root, which is why
        // the array size below is 23.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.grid, 5);
        sViewsWithIds.put(R.id.word, 6);
        sViewsWithIds.put(R.id.preWord, 7);
        sViewsWithIds.put(R.id.nextWord, 8);
        sViewsWithIds.put(R.id.efont, 9);
        sViewsWithIds.put(R.id.nestedScrollView, 10);
        sViewsWithIds.put(R.id.container, 11);
        sViewsWithIds.put(R.id.signatureViewTest, 12);
        sViewsWithIds.put(R.id.signatureViewReplay, 13);
        sViewsWithIds.put(R.id.bottom, 14);
        sViewsWithIds.put(R.id.delete, 15);
        sViewsWithIds.put(R.id.demo, 16);
        sViewsWithIds.put(R.id.freeWrite, 17);
        sViewsWithIds.put(R.id.rules, 18);
        sViewsWithIds.put(R.id.signSwitch, 19);
        sViewsWithIds.put(R.id.switch1, 20);
        sViewsWithIds.put(R.id.commit, 21);
        sViewsWithIds.put(R.id.cover, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityHwrEngWriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: the root at 0 plus the 22 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityHwrEngWriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order rather than slot order: the first is
        // bindings[2] (R.id.back) and the last is bindings[6] (R.id.word), and each cast must
        // match the view type in the layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (com.ax.yqview.ThumbnailView) bindings[8]
            , (com.ax.yqview.ThumbnailView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (com.ax.yqview.ThumbnailView) bindings[19]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[13]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[12]
            , (android.widget.Switch) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Slot 0 holds the root, typed as a ConstraintLayout for this layout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so the mask, still all ones from its initializer, is narrowed to 0x1 only
        // after every field is assigned.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: the parent was given 0 observed fields, so no field change can require a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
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

/*
 * Binds a layout with a RelativeLayout root that declares no variables or expressions. The
 * constructor walks the view tree once, hands sixteen id'd views to the superclass as typed
 * fields, and then marks the binding dirty. A later binding pass only reads and clears the single
 * dirty flag under the object's lock, so hasPendingBindings is false again once a pass has run.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class ActivityStudentCommitXieDuanDetailBindingImpl extends ActivityStudentCommitXieDuanDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for
        // the root, so these ids take slots 1 to 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.titleLine, 4);
        sViewsWithIds.put(R.id.bar, 5);
        sViewsWithIds.put(R.id.label, 6);
        sViewsWithIds.put(R.id.name, 7);
        sViewsWithIds.put(R.id.nestedScrollView, 8);
        sViewsWithIds.put(R.id.etContent, 9);
        sViewsWithIds.put(R.id.bottomBg, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.llRating, 12);
        sViewsWithIds.put(R.id.rating, 13);
        sViewsWithIds.put(R.id.bottomLayout, 14);
        sViewsWithIds.put(R.id.prePart, 15);
        sViewsWithIds.put(R.id.nextPart, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityStudentCommitXieDuanDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen is the array length, one more than the highest slot in the table; sIncludes is
        // null because no layout is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityStudentCommitXieDuanDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observed local fields. Views are passed in the superclass parameter
        // order, not slot order, so the first argument is slot 2, which the table gives to
        // R.id.back.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (com.mitenia.sesame.composition.common.view.LinedEditText) bindings[9]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[15]
            , (com.mitenia.ratingbar.BaseRatingBar) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.view.View) bindings[4]
            );
        // Slot 0 holds the root view itself, and the cast fails if the layout's root is not a
        // RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag that mapBindings read and then storing this binding on the root lets
        // the binding be found again from its view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag in the mapping below, and any nonzero value counts as
                // pending.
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
        // The layout has no variables, so any id and value are ignored and true is returned every
        // time.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only swaps the flags to zero; the lock stops this from
        // racing invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

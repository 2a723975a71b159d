/*
 * Binds a layout rooted in a DrawerLayout by resolving twelve binding slots from the inflated root
 * and handing the typed views to the parent constructor. One slot holds an included drawer layout
 * that carries its own binding. No variables are bound here. The only local state is mDirtyFlags:
 * bit 0x1 records a change reported by the included drawer binding, and bit 0x2 marks a full
 * invalidation. Invalidation, the pending-bindings check, lifecycle-owner changes and each bind
 * pass are all passed on to the included drawer binding, so the two stay in step.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.BR;
import com.mitenia.sesame.composition.R;

public class ActivityCommentBindingImpl extends ActivityCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots are used: index 0 is the root DrawerLayout, index 1 is the included
        // layout_write_drawer, and indices 2 to 11 are the id-bearing views registered below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The include lives inside the view at slot 0, and its binding lands in slot 1. The three
        // arrays are parallel, so the tag, the slot and the layout must line up by position.
        sIncludes.setIncludes(0, 
            new String[] {"layout_write_drawer"},
            new int[] {1},
            new int[] {R.layout.layout_write_drawer});
        // Each id maps to a fixed slot. The constructor casts by these slot numbers, so changing a
        // number here means changing the matching cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgQuit, 2);
        sViewsWithIds.put(R.id.partLayout, 3);
        sViewsWithIds.put(R.id.tvWatchCase, 4);
        sViewsWithIds.put(R.id.rating, 5);
        sViewsWithIds.put(R.id.tvWordCount, 6);
        sViewsWithIds.put(R.id.etWriteContent, 7);
        sViewsWithIds.put(R.id.rvCommentRecyclerView, 8);
        sViewsWithIds.put(R.id.llModify, 9);
        sViewsWithIds.put(R.id.tvModify, 10);
        sViewsWithIds.put(R.id.tvNextStep, 11);
    }

    public ActivityCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 12-element array using sIncludes and
        // sViewsWithIds. The private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields and matches the single drawerSlide case in
        // onFieldChange. The casts follow the parent constructor's parameter order, not slot
        // order; for example, the edit text comes from slot 7 but is the fifth argument.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.mitenia.sesame.composition.databinding.LayoutWriteDrawerBinding) bindings[1]
            , (com.mitenia.sesame.composition.common.view.LinedEditText) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (com.mitenia.ratingbar.BaseRatingBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the marker tag on the root once mapping has used it. setRootTag then records this
        // binding on the root, and invalidateAll queues the first bind.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 overwrites any pending 0x1 bit. The included binding is
                // invalidated too, because its views are not covered by this object's flags.
                mDirtyFlags = 0x2L;
        }
        drawerSlide.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind inside the included drawer binding counts as pending for this binding
        // as well.
        if (drawerSlide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and keeps no value.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included drawer binding observes the same lifecycle as this one.
        drawerSlide.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the included drawer binding, the only observed field. Any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDrawerSlide((com.mitenia.sesame.composition.databinding.LayoutWriteDrawerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDrawerSlide(com.mitenia.sesame.composition.databinding.LayoutWriteDrawerBinding DrawerSlide, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1. Property-specific ids return false,
        // so they request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a change that arrives during the pass
            // sets fresh bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only binding work is running the included drawer binding's pending bindings.
        executeBindingsOn(drawerSlide);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): drawerSlide
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for comment_all_layout. A single mapBindings walk fills a 23-slot array: the
 * root NestedScrollView at slot 0 and the 22 id'd views at the slots given by sViewsWithIds. The
 * constructor casts each slot to its view type and passes it to the base constructor. The layout
 * declares no variables and no observed fields, so the rebind cycle only sets and clears one dirty
 * bit. invalidateAll sets the bit and requests a rebind, executeBindings clears it, and
 * hasPendingBindings tests it, each under synchronized(this).
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class CommentAllLayoutBindingImpl extends CommentAllLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the map order, from ivFeixi at 1 to recyclerView at 22; slot 0 is
        // left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivFeixi, 1);
        sViewsWithIds.put(R.id.ivLabel3, 2);
        sViewsWithIds.put(R.id.rating, 3);
        sViewsWithIds.put(R.id.radarView, 4);
        sViewsWithIds.put(R.id.centerLine, 5);
        sViewsWithIds.put(R.id.rlHwrScore, 6);
        sViewsWithIds.put(R.id.ivHwrScore, 7);
        sViewsWithIds.put(R.id.hwrScore, 8);
        sViewsWithIds.put(R.id.glyph, 9);
        sViewsWithIds.put(R.id.glyphProgress, 10);
        sViewsWithIds.put(R.id.glyphScore, 11);
        sViewsWithIds.put(R.id.tidy, 12);
        sViewsWithIds.put(R.id.tidyProgress, 13);
        sViewsWithIds.put(R.id.tidyScore, 14);
        sViewsWithIds.put(R.id.alter, 15);
        sViewsWithIds.put(R.id.alterProgress, 16);
        sViewsWithIds.put(R.id.alterScore, 17);
        sViewsWithIds.put(R.id.labelLine, 18);
        sViewsWithIds.put(R.id.ivLabel2, 19);
        sViewsWithIds.put(R.id.llContentLayout, 20);
        sViewsWithIds.put(R.id.llRecommend, 21);
        sViewsWithIds.put(R.id.recyclerView, 22);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public CommentAllLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 23 is the highest slot, 22, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private CommentAllLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, while the slots follow the
        // id map. For example, alter is the first argument but reads slot 15, and centerLine is
        // the fourth argument and reads slot 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (com.mitenia.sesame.composition.common.view.RadarView) bindings[4]
            , (com.mitenia.ratingbar.BaseRatingBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // The root is a NestedScrollView, so it is kept in a private field of its own rather than
        // exposed as a public view field.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because no variables need their own flags.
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
            // Accepts any variable id without storing it, since the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields passed to the base constructor, no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags is the entire pass; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for the exercise-result layout. At construction it scans the inflated tree once
 * into a thirteen-slot array: slot 0 is the root, and slots 1 to 12 come from sViewsWithIds. It
 * passes twelve of those views to the superclass and keeps the root RelativeLayout privately. No
 * variables or observable fields are tracked, so the dirty flag only marks whether executeBindings
 * is still due.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityCompositionExecriceResultBindingImpl extends ActivityCompositionExecriceResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to array slots 1 through 12. mapBindings is asked for 13 slots because
        // slot 0 belongs to the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.titleLine, 4);
        sViewsWithIds.put(R.id.tvMyWriteSentence, 5);
        sViewsWithIds.put(R.id.secondCommitLayout, 6);
        sViewsWithIds.put(R.id.ivCommitSentence, 7);
        sViewsWithIds.put(R.id.modify, 8);
        sViewsWithIds.put(R.id.etContent, 9);
        sViewsWithIds.put(R.id.bottomBg, 10);
        sViewsWithIds.put(R.id.rating, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
    }

    /**
     * All bits start set, so a rebind counts as pending from the moment the object exists.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root RelativeLayout from slot 0. It is held here because the superclass has no field for
     * it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityCompositionExecriceResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCompositionExecriceResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot order. For example, back
        // comes from bindings[2], bottomBg from bindings[10], and titleLayout from bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[10]
            , (com.mitenia.sesame.composition.common.view.LinedEditText) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.mitenia.ratingbar.BaseRatingBar) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on the root, so bind
        // can look it up.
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
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock makes hasPendingBindings return false once
        // this has run.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

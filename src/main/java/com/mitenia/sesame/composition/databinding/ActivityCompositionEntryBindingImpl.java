/*
 * Concrete binding for the entry layout. At construction it scans the inflated tree once and
 * gathers the root plus four views with ids into a five-slot array, placed by the indices in
 * sViewsWithIds. It then hands those views to the superclass constructor. It watches no variables
 * or observable fields, so its dirty flag only records whether a rebind is still pending.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityCompositionEntryBindingImpl extends ActivityCompositionEntryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots in the bindings array. Slot 0 holds the root, so
        // the values start at 1 and mapBindings is asked for 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.bottom, 2);
        sViewsWithIds.put(R.id.write, 3);
        sViewsWithIds.put(R.id.lookup, 4);
    }

    /**
     * Starts with every bit set, so hasPendingBindings already reports true before invalidateAll
     * first runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityCompositionEntryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCompositionEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each cast depends on
        // the slot map; for example, bindings[2] is the view whose id is bottom.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's plain tag. setRootTag then stores this binding on the root under its
        // own key, which lets bind find it later.
        this.nestedScrollView.setTag(null);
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
        boolean variableSet = true;
            // Returns true for any id and keeps nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and then zeroing the flags under the lock makes hasPendingBindings return false
        // afterwards. No view values are written.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

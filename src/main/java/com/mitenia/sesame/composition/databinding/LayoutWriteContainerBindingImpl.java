/*
 * Implements the layout_write_container binding: it locates its views once through mapBindings and
 * keeps four included helper bindings in step with itself. The static tables map include tags and
 * view ids to slots in a 16-entry array, and the private constructor takes each view from its slot
 * and hands it to the parent constructor. One mDirtyFlags long records pending work: invalidateAll
 * and the onChangeHelper methods set bits, hasPendingBindings reads them, and executeBindings
 * clears them and then runs the helpers. There are no variables to set, so a rebind only delegates
 * to the helpers.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.BR;
import com.mitenia.sesame.composition.R;

public class LayoutWriteContainerBindingImpl extends LayoutWriteContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 16 is the slot count passed to mapBindings. The includes hang off the view in slot 1,
        // and the four helpers fill slots 2 to 5 in the order listed.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"write_helper_1", "write_helper_2", "write_helper_3", "write_helper_4"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.write_helper_1,
                R.layout.write_helper_2,
                R.layout.write_helper_3,
                R.layout.write_helper_4});
        // Slots 6 to 15 are views found by id. Slot 0, the root, and slot 1, the include
        // container, are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.partLayout, 6);
        sViewsWithIds.put(R.id.tvWatchCase, 7);
        sViewsWithIds.put(R.id.penBtn, 8);
        sViewsWithIds.put(R.id.pen, 9);
        sViewsWithIds.put(R.id.imgQuit, 10);
        sViewsWithIds.put(R.id.et_write_content, 11);
        sViewsWithIds.put(R.id.tvModifyBg, 12);
        sViewsWithIds.put(R.id.ivModify, 13);
        sViewsWithIds.put(R.id.flModify, 14);
        sViewsWithIds.put(R.id.rvModify, 15);
    }
    /**
     * The FrameLayout in slot 1 that holds the includes; it has no public field, and it is kept
     * only so its tag can be cleared.
     */
    @NonNull
    private final FrameLayout mboundView1;

    public LayoutWriteContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses the same 16 as sIncludes, so every slot index up to 15 fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutWriteContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observed local fields, whose ids 0 to 3 are the cases in
        // onFieldChange. Each cast reads a fixed slot; for example, bindings[11] becomes
        // etWriteContent and bindings[0], the root, becomes layout.
        super(bindingComponent, root, 4
            , (com.mitenia.sesame.composition.common.view.LinedEditText) bindings[11]
            , (android.widget.FrameLayout) bindings[14]
            , (com.mitenia.sesame.composition.databinding.WriteHelper1Binding) bindings[2]
            , (com.mitenia.sesame.composition.databinding.WriteHelper2Binding) bindings[3]
            , (com.mitenia.sesame.composition.databinding.WriteHelper3Binding) bindings[4]
            , (com.mitenia.sesame.composition.databinding.WriteHelper4Binding) bindings[5]
            , (com.ax.yqview.ThumbnailView) bindings[10]
            , (com.ax.yqview.ThumbnailView) bindings[13]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (com.ax.yqview.ThumbnailView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            );
        // Tags on the root and the slot-1 container are cleared. setRootTag then records this
        // binding on the root view.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Must run last, because invalidateAll calls into each helper, and the helper fields are
        // only set by the super call above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 4 alone instead of OR-ing it in, so any pending
                // helper bits 0 to 3 are dropped. Any nonzero value is enough for
                // hasPendingBindings.
                mDirtyFlags = 0x10L;
        }
        // Each helper is invalidated before requestRebind, so its own pending work is already
        // marked when this binding executes.
        helper1.invalidateAll();
        helper2.invalidateAll();
        helper3.invalidateAll();
        helper4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first under the lock. The helpers are then asked in order 1 to
            // 4, and the first true wins, so a clean parent still reports pending work from any
            // dirty child.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (helper1.hasPendingBindings()) {
            return true;
        }
        if (helper2.hasPendingBindings()) {
            return true;
        }
        if (helper3.hasPendingBindings()) {
            return true;
        }
        if (helper4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and returns true for any variable id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is passed to every helper, so all five bindings share one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        helper1.setLifecycleOwner(lifecycleOwner);
        helper2.setLifecycleOwner(lifecycleOwner);
        helper3.setLifecycleOwner(lifecycleOwner);
        helper4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids run opposite to the helper numbers, so 0 is helper4 and 3 is helper1.
        // Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHelper4((com.mitenia.sesame.composition.databinding.WriteHelper4Binding) object, fieldId);
            case 1 :
                return onChangeHelper3((com.mitenia.sesame.composition.databinding.WriteHelper3Binding) object, fieldId);
            case 2 :
                return onChangeHelper2((com.mitenia.sesame.composition.databinding.WriteHelper2Binding) object, fieldId);
            case 3 :
                return onChangeHelper1((com.mitenia.sesame.composition.databinding.WriteHelper1Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHelper4(com.mitenia.sesame.composition.databinding.WriteHelper4Binding Helper4, int fieldId) {
        // Only a change reported as BR._all marks helper4, by setting bit 0. For example, flags 0
        // become 0x1, and a later helper1 change makes them 0x9. Other field ids return false and
        // change nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelper3(com.mitenia.sesame.composition.databinding.WriteHelper3Binding Helper3, int fieldId) {
        // Same rule as for helper4, using bit 1 (0x2).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelper2(com.mitenia.sesame.composition.databinding.WriteHelper2Binding Helper2, int fieldId) {
        // Same rule, using bit 2 (0x4).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelper1(com.mitenia.sesame.composition.databinding.WriteHelper1Binding Helper1, int fieldId) {
        // Same rule, using bit 3 (0x8).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset together under the lock, so a change that arrives during
        // execution sets fresh bits instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each helper's pending bindings run in order 1 to 4 on every execution, whichever bits
        // were set.
        executeBindingsOn(helper1);
        executeBindingsOn(helper2);
        executeBindingsOn(helper3);
        executeBindingsOn(helper4);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): helper4
        flag 1 (0x2L): helper3
        flag 2 (0x4L): helper2
        flag 3 (0x8L): helper1
        flag 4 (0x10L): null
    flag mapping end*/
}

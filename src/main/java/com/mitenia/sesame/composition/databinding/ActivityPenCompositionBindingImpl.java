/*
 * Concrete binding for the composition screen. Its root ConstraintLayout contains a LinearLayout
 * holding four included write helper layouts, alongside four id-mapped views. Static tables tell
 * mapBindings where each include and view lands in a ten-slot array, and the constructor casts
 * them into the parent's fields. Five dirty bits track state: bits 0 to 3 are set when a helper
 * reports a full change through onFieldChange, and bit 4 is set by invalidateAll. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to all four helpers, so
 * the parent and its includes rebind and report pending state together.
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

public class ActivityPenCompositionBindingImpl extends ActivityPenCompositionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 the LinearLayout, 2 to 5 the includes, and 6 to 9 the
        // id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Index 1 is the view that holds the includes. The tag names, slot numbers and layout ids
        // match by position, so write_helper_3 fills slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"write_helper_11", "write_helper_2", "write_helper_3", "write_helper_4"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.write_helper_11,
                R.layout.write_helper_2,
                R.layout.write_helper_3,
                R.layout.write_helper_4});
        sViewsWithIds = new SparseIntArray();
        // Numbering continues after the include slots so that no slot is shared.
        sViewsWithIds.put(R.id.back, 6);
        sViewsWithIds.put(R.id.delete, 7);
        sViewsWithIds.put(R.id.scrolleview, 8);
        sViewsWithIds.put(R.id.signatureView, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityPenCompositionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityPenCompositionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields, one per helper, matching cases 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.mitenia.sesame.composition.databinding.WriteHelper11Binding) bindings[2]
            , (com.mitenia.sesame.composition.databinding.WriteHelper2Binding) bindings[3]
            , (com.mitenia.sesame.composition.databinding.WriteHelper3Binding) bindings[4]
            , (com.mitenia.sesame.composition.databinding.WriteHelper4Binding) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Both bound containers have their mapping tag cleared.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10L is flag 4, the bit the parent owns. The helper bits stay clear until a
                // helper reports a change.
                mDirtyFlags = 0x10L;
        }
        // Forwarded so that each included binding rebinds too, not only the parent.
        helper1.invalidateAll();
        helper2.invalidateAll();
        helper3.invalidateAll();
        helper4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent is pending when its own flags are set or any helper is pending. The checks
        // stop at the first helper that reports pending.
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
        boolean variableSet = true;
            // Accepts any id and keeps nothing; no value is passed on to the helpers either.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each helper gets the same owner, so lifecycle-aware observation in the includes matches
        // the parent.
        helper1.setLifecycleOwner(lifecycleOwner);
        helper2.setLifecycleOwner(lifecycleOwner);
        helper3.setLifecycleOwner(lifecycleOwner);
        helper4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids run opposite to the helper numbers: 0 is helper4 and 3 is helper1. An unknown
        // id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHelper4((com.mitenia.sesame.composition.databinding.WriteHelper4Binding) object, fieldId);
            case 1 :
                return onChangeHelper3((com.mitenia.sesame.composition.databinding.WriteHelper3Binding) object, fieldId);
            case 2 :
                return onChangeHelper2((com.mitenia.sesame.composition.databinding.WriteHelper2Binding) object, fieldId);
            case 3 :
                return onChangeHelper1((com.mitenia.sesame.composition.databinding.WriteHelper11Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHelper4(com.mitenia.sesame.composition.databinding.WriteHelper4Binding Helper4, int fieldId) {
        // Only a BR._all change marks the helper dirty. For example, helper4 reporting BR._all
        // sets 0x1L and returns true; any other field id returns false and leaves the flags
        // unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelper3(com.mitenia.sesame.composition.databinding.WriteHelper3Binding Helper3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelper2(com.mitenia.sesame.composition.databinding.WriteHelper2Binding Helper2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelper1(com.mitenia.sesame.composition.databinding.WriteHelper11Binding Helper1, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs each include's bindings within this pass, in order helper1 to helper4.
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

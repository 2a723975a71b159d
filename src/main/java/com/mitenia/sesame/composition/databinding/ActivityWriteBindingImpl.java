/*
 * Fills ActivityWriteBinding from a DrawerLayout root and two included layouts and keeps all three
 * rebinding together. The static IncludedLayouts table makes mapBindings build nested bindings
 * into slots 1 and 2 under the root in slot 0. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each reach both nested bindings, while onFieldChange turns
 * a whole-object change from either of them into a dirty bit here.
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

public class ActivityWriteBindingImpl extends ActivityWriteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Includes found inside the view at slot 0 go to slots 1 and 2, container first and drawer
        // second.
        sIncludes.setIncludes(0, 
            new String[] {"layout_write_container", "layout_write_drawer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_write_container,
                R.layout.layout_write_drawer});
        // No view is located by id alone; the two includes are the only entries besides the root.
        sViewsWithIds = null;
    }

    public ActivityWriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityWriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, ids 0 and 1, which onFieldChange maps to the drawer and container
        // bindings.
        super(bindingComponent, root, 2
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.mitenia.sesame.composition.databinding.LayoutWriteContainerBinding) bindings[1]
            , (com.mitenia.sesame.composition.databinding.LayoutWriteDrawerBinding) bindings[2]
            );
        // The DrawerLayout is itself the root at slot 0, so its tag is cleared here and no
        // separate root field exists.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The included bindings are invalidated too, so the scheduled rebind refreshes the whole
        // tree, not only this level.
        layoutWriteContainer.invalidateAll();
        layoutWriteDrawer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, even when this binding's
        // own flags are 0.
        if (layoutWriteContainer.hasPendingBindings()) {
            return true;
        }
        if (layoutWriteDrawer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so both included bindings observe with the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        layoutWriteContainer.setLifecycleOwner(lifecycleOwner);
        layoutWriteDrawer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutWriteDrawer((com.mitenia.sesame.composition.databinding.LayoutWriteDrawerBinding) object, fieldId);
            case 1 :
                return onChangeLayoutWriteContainer((com.mitenia.sesame.composition.databinding.LayoutWriteContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutWriteDrawer(com.mitenia.sesame.composition.databinding.LayoutWriteDrawerBinding LayoutWriteDrawer, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true to request a rebind;
        // any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutWriteContainer(com.mitenia.sesame.composition.databinding.LayoutWriteContainerBinding LayoutWriteContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        // Runs each included binding's pending work in this same pass, container before drawer.
        executeBindingsOn(layoutWriteContainer);
        executeBindingsOn(layoutWriteDrawer);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutWriteDrawer
        flag 1 (0x2L): layoutWriteContainer
        flag 2 (0x4L): null
    flag mapping end*/
}

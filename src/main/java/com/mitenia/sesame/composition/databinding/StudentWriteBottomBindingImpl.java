/*
 * Turns an inflated student_write_bottom tree into its binding. The static table assigns thirteen
 * view ids to slots 1 through 13, and mapBindings fills a fourteen-slot array. The private
 * constructor casts each slot to the type the parent expects and keeps slot 0 as the root
 * LinearLayout. invalidateAll, hasPendingBindings and executeBindings share one dirty flag guarded
 * by the object lock, and no variables are ever applied.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class StudentWriteBottomBindingImpl extends StudentWriteBottomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so thirteen ids take slots 1 to 13 and the size passed
        // to mapBindings is 14; adding an id means raising that size too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.penBtn, 2);
        sViewsWithIds.put(R.id.time, 3);
        sViewsWithIds.put(R.id.grade, 4);
        sViewsWithIds.put(R.id.sentenceContent, 5);
        sViewsWithIds.put(R.id.signatureViewTest, 6);
        sViewsWithIds.put(R.id.penLargeBtn, 7);
        sViewsWithIds.put(R.id.tip1, 8);
        sViewsWithIds.put(R.id.tip2, 9);
        sViewsWithIds.put(R.id.firstCommit, 10);
        sViewsWithIds.put(R.id.secondCommitLayout, 11);
        sViewsWithIds.put(R.id.modify, 12);
        sViewsWithIds.put(R.id.ivCommitSentence, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public StudentWriteBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private StudentWriteBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameters, not the slot order: firstCommit
        // comes first but reads slot 10, and titleBar comes last but reads slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.EditText) bindings[5]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so a freshly built binding reports pending work until its first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the bit; with one flag in use the result is the same,
                // and it replaces the all-ones start value.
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

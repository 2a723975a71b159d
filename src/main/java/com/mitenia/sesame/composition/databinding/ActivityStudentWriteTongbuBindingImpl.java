/*
 * Concrete binding for activity_student_write_tongbu, which includes the student_write_bottom
 * layout as foot. The constructor maps eight slots, wires foot in, and starts a full invalidation
 * that also invalidates foot. After that, every query and rebind pass reaches into foot, so the
 * pair behaves as one binding. Changes reported by foot set bit 0 of the dirty flags, while
 * invalidateAll uses bit 1.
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

public class ActivityStudentWriteTongbuBindingImpl extends ActivityStudentWriteTongbuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eight slots: the root at 0, the RelativeLayout at 1, the included binding at
        // 2, and the five id'd views at 3 to 7. setIncludes says the include tagged
        // student_write_bottom inside slot 1 goes into slot 2, inflated from
        // R.layout.student_write_bottom.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"student_write_bottom"},
            new int[] {2},
            new int[] {R.layout.student_write_bottom});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.questionNum, 5);
        sViewsWithIds.put(R.id.webview, 6);
        sViewsWithIds.put(R.id.ivCopySentence, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityStudentWriteTongbuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityStudentWriteTongbuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because foot is observed as local field 0, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding) bindings[2]
            , (com.ax.yqview.ThumbnailView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.webkit.WebView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating foot as well makes a full refresh cover the included layout's bindings too.
        foot.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in foot counts as pending here, since foot's rebinds are driven from this
        // binding.
        if (foot.hasPendingBindings()) {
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
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so lifecycle-aware bindings in the included layout observe the same owner as
        // this one.
        foot.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFoot((com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFoot(com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding Foot, int fieldId) {
        // Only a whole-object change of foot marks it dirty; any other field id is reported as not
        // handled. Example: after invalidateAll the flags are 0x2, and a BR._all change from foot
        // makes them 0x3.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs foot's pending bindings inside this pass, because this binding is foot's container
        // and that is where they get executed.
        executeBindingsOn(foot);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): foot
        flag 1 (0x2L): null
    flag mapping end*/
}

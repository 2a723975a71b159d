/*
 * Builds ActivityWatchAssignBinding from a LinearLayout-rooted hierarchy that contains all sixteen
 * id-mapped views. In ActivityWatchAssignBindingImpl nine of these fields are null, but here every
 * field of the superclass receives a view. mapBindings fills a seventeen-slot array from
 * sViewsWithIds. The private constructor then reorders the slots into the superclass's parameter
 * order. As in the other binding classes, one dirty bit guarded by this object's lock is the only
 * mutable state.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityWatchAssignBindingLandImpl extends ActivityWatchAssignBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 16 cover every id the superclass exposes; 0 remains for the root.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.timerLayout, 2);
        sViewsWithIds.put(R.id.min, 3);
        sViewsWithIds.put(R.id.minUnit, 4);
        sViewsWithIds.put(R.id.second, 5);
        sViewsWithIds.put(R.id.secondUnit, 6);
        sViewsWithIds.put(R.id.tab2, 7);
        sViewsWithIds.put(R.id.studentTrip, 8);
        sViewsWithIds.put(R.id.student, 9);
        sViewsWithIds.put(R.id.studentBottomLine, 10);
        sViewsWithIds.put(R.id.tab3, 11);
        sViewsWithIds.put(R.id.questionTrip, 12);
        sViewsWithIds.put(R.id.question, 13);
        sViewsWithIds.put(R.id.questionBottomLine, 14);
        sViewsWithIds.put(R.id.finishExec, 15);
        sViewsWithIds.put(R.id.viewpager, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityWatchAssignBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: the root plus sixteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityWatchAssignBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in superclass order, not index order. For example, finishExec is
        // bindings[15], min bindings[3], questionTrip bindings[12], timerLayout bindings[2] and
        // viewpager bindings[16].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[16]
            );
        // A root that is not a LinearLayout fails this cast.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer set all bits, replacing them with 0x1 and scheduling a
        // rebind.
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
            // Pending until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroes the flags under the lock; the views are left as they are.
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

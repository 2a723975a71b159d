/*
 * Builds the fragment_tab1 binding from an existing view tree. mapBindings fills a 31-slot array
 * using the id-to-slot table from the static block. The private constructor then casts each slot
 * to its view type and passes the views to the parent in its parameter order. Slot 0 holds the
 * root LinearLayout, which this class keeps privately. No variables or observable fields are
 * bound, so the remaining methods only manage the one dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class FragmentTab1BindingImpl extends FragmentTab1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 30 in the order the ids are registered here; each number must match
        // the index the private constructor reads for that view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search, 1);
        sViewsWithIds.put(R.id.query, 2);
        sViewsWithIds.put(R.id.composition, 3);
        sViewsWithIds.put(R.id.classroom, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.convenientBanner, 6);
        sViewsWithIds.put(R.id.practice, 7);
        sViewsWithIds.put(R.id.ivTryLesson, 8);
        sViewsWithIds.put(R.id.ivLoadFail, 9);
        sViewsWithIds.put(R.id.includeLayout1, 10);
        sViewsWithIds.put(R.id.llEveryDaySelect, 11);
        sViewsWithIds.put(R.id.includeLayout4, 12);
        sViewsWithIds.put(R.id.subcate, 13);
        sViewsWithIds.put(R.id.level, 14);
        sViewsWithIds.put(R.id.llDailyLesson, 15);
        sViewsWithIds.put(R.id.includeLayout2, 16);
        sViewsWithIds.put(R.id.tvMoreComposition, 17);
        sViewsWithIds.put(R.id.ivEmptyComposition, 18);
        sViewsWithIds.put(R.id.llMyCompositionLayout, 19);
        sViewsWithIds.put(R.id.includeLayout22, 20);
        sViewsWithIds.put(R.id.tvMoreClass, 21);
        sViewsWithIds.put(R.id.ivEmptyClass, 22);
        sViewsWithIds.put(R.id.llMyClassLayout, 23);
        sViewsWithIds.put(R.id.includeLayout3, 24);
        sViewsWithIds.put(R.id.joinMatch, 25);
        sViewsWithIds.put(R.id.ranking, 26);
        sViewsWithIds.put(R.id.matchParent, 27);
        sViewsWithIds.put(R.id.includeLayout5, 28);
        sViewsWithIds.put(R.id.tvMoreHwr, 29);
        sViewsWithIds.put(R.id.llMyHwrLayout, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentTab1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 31 slots are the root at slot 0 plus the 30 registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentTab1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's parameter list, not slot order. For example,
        // classroom comes first and reads bindings[4] because R.id.classroom was registered as 4,
        // while search, registered as 1, is passed fourth from last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.bigkoo.convenientbanner.ConvenientBanner) bindings[6]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[26]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            );
        // The root LinearLayout has no field in the parent, so this class holds it and clears its
        // tag once mapping has used it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single flag under the lock marks a rebind as pending; requestRebind
                // then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check is made under the lock so it sees the latest write from invalidateAll or
            // executeBindings.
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
        // Always returns false: the parent reserved 0 local fields, so no observed change can
        // request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing happen in one locked step, so a flag set concurrently by
        // invalidateAll is either consumed here or left for the next pass.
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

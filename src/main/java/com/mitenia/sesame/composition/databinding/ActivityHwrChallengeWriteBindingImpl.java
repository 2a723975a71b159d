/*
 * Concrete binding for activity_hwr_challenge_write. A static table gives each of nineteen view
 * ids a slot, mapBindings fills a 20-element array in one tree walk, and the private constructor
 * casts each slot into the parent's fields. Rebind state is a single long of dirty flags guarded
 * by the binding's own monitor. No variables or observable fields exist, so a binding pass only
 * clears those flags.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityHwrChallengeWriteBindingImpl extends ActivityHwrChallengeWriteBinding  {

    /**
     * Null, so no slots are reserved for included layouts during mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 19 follow the order of these put calls, and slot 0 is reserved for the root
        // ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.head, 3);
        sViewsWithIds.put(R.id.word, 4);
        sViewsWithIds.put(R.id.best, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.timer, 7);
        sViewsWithIds.put(R.id.container, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.delete, 10);
        sViewsWithIds.put(R.id.bottom, 11);
        sViewsWithIds.put(R.id.commit, 12);
        sViewsWithIds.put(R.id.layer, 13);
        sViewsWithIds.put(R.id.startDialog, 14);
        sViewsWithIds.put(R.id.title, 15);
        sViewsWithIds.put(R.id.content, 16);
        sViewsWithIds.put(R.id.startName, 17);
        sViewsWithIds.put(R.id.selectUnit, 18);
        sViewsWithIds.put(R.id.confirm, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityHwrChallengeWriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 equals the root slot plus the nineteen mapped ids (0 through 19). This number must
        // grow with the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityHwrChallengeWriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to the parent's alphabetical parameters. For example, back is
        // bindings[2] and commit is bindings[12], following the put calls above. layer is cast
        // only to View.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 is always the root passed to mapBindings, here a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the tag the root was inflated with before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so an initial pass is scheduled right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices because there are no variables: 0x1 means the whole binding
                // needs a pass.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame rather than calling it synchronously.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings call resets the word
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing a value and always returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because the parent was given a local field count of 0, so there are never field
        // ids to match.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to 0 under the lock so hasPendingBindings turns false. No view updates
        // follow, because nothing is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

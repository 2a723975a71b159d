/*
 * Concrete binding for activity_pen_main. A static table gives the eighteen view ids slots 1 to
 * 18, mapBindings fills a nineteen-slot array from the root, and the private constructor reorders
 * the slots into the parent's alphabetical field order, keeping slot 0 as the root
 * ConstraintLayout. Nothing is data-bound, so the dirty-flag methods only record and clear one
 * pending rebind.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityPenMainBindingImpl extends ActivityPenMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Some ids use underscores while the fields use camel case. For example, R.id.comp_demo
        // gets slot 7, and bindings[7] becomes the compDemo field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.connectBluetooth, 2);
        sViewsWithIds.put(R.id.tip, 3);
        sViewsWithIds.put(R.id.offlineData, 4);
        sViewsWithIds.put(R.id.cancelOfflineData, 5);
        sViewsWithIds.put(R.id.composition, 6);
        // Slot numbers are not in field order. compDemo is the third constructor argument but
        // comes from slot 7, while composition is the fourth and comes from slot 6.
        sViewsWithIds.put(R.id.comp_demo, 7);
        sViewsWithIds.put(R.id.hwr_book, 8);
        sViewsWithIds.put(R.id.hwr_demo, 9);
        sViewsWithIds.put(R.id.dictation_en, 10);
        sViewsWithIds.put(R.id.den_demo, 11);
        sViewsWithIds.put(R.id.dictation_cn, 12);
        sViewsWithIds.put(R.id.dcn_demo, 13);
        sViewsWithIds.put(R.id.handwriting, 14);
        sViewsWithIds.put(R.id.word_record_en, 15);
        sViewsWithIds.put(R.id.word_en_demo, 16);
        sViewsWithIds.put(R.id.word_record_cn, 17);
        sViewsWithIds.put(R.id.word_cn_demo, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPenMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 covers the root slot plus the eighteen id slots, and it must match the largest
        // slot in the table plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityPenMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, so onFieldChange never has anything to
        // report.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.ax.yqview.ThumbnailView) bindings[7]
            , (com.ax.yqview.ThumbnailView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (com.ax.yqview.ThumbnailView) bindings[13]
            , (com.ax.yqview.ThumbnailView) bindings[11]
            , (com.ax.yqview.ThumbnailView) bindings[12]
            , (com.ax.yqview.ThumbnailView) bindings[10]
            , (com.ax.yqview.ThumbnailView) bindings[14]
            , (com.ax.yqview.ThumbnailView) bindings[8]
            , (com.ax.yqview.ThumbnailView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.ax.yqview.ThumbnailView) bindings[18]
            , (com.ax.yqview.ThumbnailView) bindings[16]
            , (com.ax.yqview.ThumbnailView) bindings[17]
            , (com.ax.yqview.ThumbnailView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tag is cleared before setRootTag stores this binding on the root, so later lookups
        // on the root find the binding rather than the marker.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This call sets the dirty bit and asks for a rebind; with no bindings, the rebind only
        // clears that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 0x1 is enough, because hasPendingBindings checks only whether the
                // flags are nonzero.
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
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed together under the lock, so a concurrent
            // invalidateAll is either seen or left pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

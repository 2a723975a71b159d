/*
 * Binds activity_hanzi_evaluate, a layout with no variables or expressions, so its only state is a
 * dirty-flag word that marks a pending rebind. The constructor maps the tree into a 21-slot array,
 * casts slots 1 to 20 to their view types and hands them to the base constructor in its parameter
 * order. It then tags the root and schedules a rebind. executeBindings takes and clears the flags
 * under the lock and writes nothing to the views, and hasPendingBindings reads them under the same
 * lock.
 */
package com.mitenia.sesame.composition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.sesame.composition.R;

public class ActivityHanziEvaluateBindingImpl extends ActivityHanziEvaluateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout, so the ids take slots 1 to 20; for example,
        // R.id.wordView is 3 and R.id.viewpager is 20.
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.rewrite, 2);
        sViewsWithIds.put(R.id.wordView, 3);
        sViewsWithIds.put(R.id.signatureView, 4);
        sViewsWithIds.put(R.id.signatureReplay, 5);
        sViewsWithIds.put(R.id.word, 6);
        sViewsWithIds.put(R.id.overallScore, 7);
        sViewsWithIds.put(R.id.tab0, 8);
        sViewsWithIds.put(R.id.overall, 9);
        sViewsWithIds.put(R.id.overallLine, 10);
        sViewsWithIds.put(R.id.tab1, 11);
        sViewsWithIds.put(R.id.wordShape, 12);
        sViewsWithIds.put(R.id.wordShapeLine, 13);
        sViewsWithIds.put(R.id.tab2, 14);
        sViewsWithIds.put(R.id.structGrade, 15);
        sViewsWithIds.put(R.id.structGradeLine, 16);
        sViewsWithIds.put(R.id.tab3, 17);
        sViewsWithIds.put(R.id.strokeGrade, 18);
        sViewsWithIds.put(R.id.strokeGradeLine, 19);
        sViewsWithIds.put(R.id.viewpager, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHanziEvaluateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is one more than the largest slot, 20, and mapBindings uses it to size the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityHanziEvaluateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow parameter order, not slot order: after ivBack at bindings[1] come
        // overall at bindings[9] and overallLine at bindings[10], and wordView, slot 3, is passed
        // last. Each cast must match the layout's view at that id, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[5]
            , (com.mitenia.sesame.composition.penBusiness.view.SignatureView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.viewpager.widget.ViewPager) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (com.mitenia.sesame.composition.penBusiness.view.WordView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout put on the root view, and setRootTag then stores this binding
        // on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true without storing anything.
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
        // Copying and clearing happen under one lock, so an invalidateAll on another thread is
        // either consumed by this pass or left whole for the next one.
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

/*
 * Binds an activity_student_write view tree and drives the binding of the bottom layout it
 * includes. The constructor maps eighteen id'd views and one include slot in a single walk of the
 * tree. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding and then on foot. A change reported by foot as local field 0 sets its own dirty bit, and
 * bit 1 stands for full invalidation. All flag reads and writes happen under the object's lock.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class ActivityStudentWriteBindingImpl extends ActivityStudentWriteBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nineteen entries match the bindings array length.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // Declares that the view in slot 1, the container, includes layout student_write_bottom,
        // and that its binding goes into slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"student_write_bottom"},
            new int[] {2},
            new int[] {com.mitenia.sesame.composition.R.layout.student_write_bottom});
        // Slots 0 to 2 are taken by the root, the container and the include, so view ids start at
        // 3 and run to 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.titleLine, 5);
        sViewsWithIds.put(R.id.nestedScrollView, 6);
        sViewsWithIds.put(R.id.ivRedRect, 7);
        sViewsWithIds.put(R.id.name, 8);
        sViewsWithIds.put(R.id.content, 9);
        sViewsWithIds.put(R.id.questionNum, 10);
        sViewsWithIds.put(R.id.view_prev, 11);
        sViewsWithIds.put(R.id.ivCopySentence, 12);
        sViewsWithIds.put(R.id.starLayer, 13);
        sViewsWithIds.put(R.id.starBg, 14);
        sViewsWithIds.put(R.id.starDes, 15);
        sViewsWithIds.put(R.id.star1, 16);
        sViewsWithIds.put(R.id.star2, 17);
        sViewsWithIds.put(R.id.star3, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout footContainer;

    public ActivityStudentWriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityStudentWriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the superclass there is one observed local field, foot. Arguments follow
        // parameter order, so foot comes from slot 2 and the three star images from slots 16 to
        // 18.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding) bindings[2]
            , (com.ax.yqview.ThumbnailView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[11]
            );
        // Slot 0 is the root, cast to ConstraintLayout. Slot 1 is the container that holds the
        // include, cast to RelativeLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footContainer = (android.widget.RelativeLayout) bindings[1];
        this.footContainer.setTag(null);
        // After both tags are cleared, storing this binding on the root lets it be found from its
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, meaning everything; foot is invalidated on its own just after,
                // so both bindings are dirty.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in foot counts as pending for this binding too, even when this binding's
        // flags are zero.
        if (foot.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so foot follows the same lifecycle as its parent.
        foot.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every call ignores its arguments and returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is foot in the flag mapping, so its change events go to
                // onChangeFoot.
                return onChangeFoot((com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFoot(com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding Foot, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks foot dirty, as flag 0x1L, and reports a handled change; any
            // other fieldId returns false and leaves the flags alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are zeroed under the lock before the nested pass, so an invalidation that
            // arrives during that pass stays pending.
            mDirtyFlags = 0;
        }
        // This binding sets no values of its own, so the pass only runs foot's pending bindings.
        executeBindingsOn(foot);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): foot
        flag 1 (0x2L): null
    flag mapping end*/
}

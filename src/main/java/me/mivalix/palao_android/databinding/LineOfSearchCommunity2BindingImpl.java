/*
 * Concrete binding for line_of_search_community2 with a single root LinearLayout and no bound
 * expressions. setCommunity only stores the value: it sets no dirty bit, sends no change notice
 * and requests no rebind. executeBindings just clears the flags, so no view is written from the
 * community.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.data.Community;

public class LineOfSearchCommunity2BindingImpl extends LineOfSearchCommunity2Binding {

    /**
     * No included layouts and no id-only views, so mapBindings fills one slot, the root.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LineOfSearchCommunity2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LineOfSearchCommunity2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag by which mapBindings found the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and requests a rebind, which here only clears them again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True only between invalidateAll and the next executeBindings, since setCommunity
                // never sets a bit.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so a caller setting variables by id can tell the value
        // was not taken.
        if (BR.community == variableId) {
            setCommunity((Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommunity(@Nullable Community Community) {
        this.mCommunity = Community;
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): community
        flag 1 (0x2L): null
    flag mapping end*/
}

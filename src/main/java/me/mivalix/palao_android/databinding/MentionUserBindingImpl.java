/*
 * Concrete binding for the mention_user layout that writes the mentioned user's display text into
 * the name view. setMentionUser and invalidateAll set dirty bits and request a rebind.
 * executeBindings takes the bits, calls toMentionUserName when the user is non-null, and passes
 * the result, or null, to TextViewBindingAdapter.setText.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.User;

public class MentionUserBindingImpl extends MentionUserBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The cancel button has no binding expression, so it is located by id and placed in slot 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mentionUserCancelButton, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MentionUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root LinearLayout, 1 name TextView and 2 cancel ImageView. The
        // constructor's casts rely on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MentionUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Only views located by tag get their tag cleared. The cancel button, found by id, is
        // skipped.
        this.mentionUserName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2 rather than OR-ing them. This is enough
                // because executeBindings treats 0x1 and 0x2 alike.
                mDirtyFlags = 0x2L;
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
        if (BR.mentionUser == variableId) {
            setMentionUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMentionUser(@Nullable User MentionUser) {
        this.mMentionUser = MentionUser;
        synchronized(this) {
            // A second call before the rebind runs leaves the bit at 0x1, and only the latest user
            // is read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mentionUser);
        super.requestRebind();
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
            // Cleared inside the lock, so a set during binding is picked up by the following pass.
            mDirtyFlags = 0;
        }
        java.lang.String mentionUserToMentionUserName = null;
        me.mivalix.palao_android.data.User mentionUser = mMentionUser;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null user yields a null string for the name view.
                if (mentionUser != null) {
                    // read mentionUser.toMentionUserName()
                    mentionUserToMentionUserName = mentionUser.toMentionUserName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mentionUserName, mentionUserToMentionUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mentionUser
        flag 1 (0x2L): null
    flag mapping end*/
}

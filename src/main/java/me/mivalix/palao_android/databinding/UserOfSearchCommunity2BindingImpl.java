/*
 * Shows one user row: each pass reads the user's icon URL, name and mention id and writes them to
 * the icon and two text views. The setter sets bit 0x1 and invalidateAll sets 0x2; executeBindings
 * copies and clears the bits under the lock and updates the views when either bit is present. A
 * null user leaves all three values null, so the texts are cleared and null goes to the icon
 * helper.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.CustomBinder;

public class UserOfSearchCommunity2BindingImpl extends UserOfSearchCommunity2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public UserOfSearchCommunity2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserOfSearchCommunity2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: the name text is slot 3 and the mention id text is
        // slot 2, so swapping these casts would swap what each TextView shows.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.followedUserIcon.setTag(null);
        this.followedUserName.setTag(null);
        this.followedUserUid.setTag(null);
        this.userOfSearchCommunity2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 test, so the first pass fills all three views even
                // before a user is set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.userOfSearchCommunity2 == variableId) {
            setUserOfSearchCommunity2((me.mivalix.palao_android.data.User) variable);
        }
        else {
            // Ids other than the user's are reported as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserOfSearchCommunity2(@Nullable me.mivalix.palao_android.data.User UserOfSearchCommunity2) {
        this.mUserOfSearchCommunity2 = UserOfSearchCommunity2;
        synchronized(this) {
            // Only the bit update is synchronized; the field is written before the lock is taken.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userOfSearchCommunity2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, so this always answers false.
        switch (localFieldId) {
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
        // localize variables for thread safety
        me.mivalix.palao_android.data.User userOfSearchCommunity2 = mUserOfSearchCommunity2;
        java.lang.String userOfSearchCommunity2ToMentionUserId = null;
        java.lang.String userOfSearchCommunity2Name = null;
        java.lang.String userOfSearchCommunity2IconUrl = null;

        // Mask 0x3 covers the user bit and the full-refresh bit. Example: after
        // setUserOfSearchCommunity2(u) the flags are 0x1, so both blocks run.
        if ((dirtyFlags & 0x3L) != 0) {



                if (userOfSearchCommunity2 != null) {
                    // read UserOfSearchCommunity2.toMentionUserId()
                    userOfSearchCommunity2ToMentionUserId = userOfSearchCommunity2.toMentionUserId();
                    // read UserOfSearchCommunity2.name
                    userOfSearchCommunity2Name = userOfSearchCommunity2.getName();
                    // read UserOfSearchCommunity2.icon_url
                    userOfSearchCommunity2IconUrl = userOfSearchCommunity2.getIcon_url();
                }
        }
        // Uses the same mask as the read block, so any values read above are written out in the
        // same pass.
        if ((dirtyFlags & 0x3L) != 0) {

            CustomBinder.roundImageUrl(this.followedUserIcon, userOfSearchCommunity2IconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followedUserName, userOfSearchCommunity2Name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followedUserUid, userOfSearchCommunity2ToMentionUserId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userOfSearchCommunity2
        flag 1 (0x2L): null
    flag mapping end*/
}

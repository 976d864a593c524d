/*
 * Implements the user profile binding. The constructor maps the inflated tree into 15 slots, keeps
 * the root, clears tags and marks everything dirty. setUser stores the model, sets one bit and
 * requests a rebind. executeBindings snapshots and clears the bits under the lock on this, then
 * writes cover, icon, name, mention id and introduction from the current User.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class FragmentUserBindingImpl extends FragmentUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 6–14 are views found by ID that receive no expression updates; slots 0–5 are found by
     * their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.userEditProfileButton, 6);
        sViewsWithIds.put(R.id.userFollowButton, 7);
        sViewsWithIds.put(R.id.userFollowedCount, 8);
        sViewsWithIds.put(R.id.userFollowedText, 9);
        sViewsWithIds.put(R.id.userFollowersCount, 10);
        sViewsWithIds.put(R.id.userFollowersText, 11);
        sViewsWithIds.put(R.id.userUndeLine, 12);
        sViewsWithIds.put(R.id.clause, 13);
        sViewsWithIds.put(R.id.userRegistrationCommunityRecyclerView, 14);
    }
    /**
     * Root layout at slot 0; it is held privately only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 15 must exceed the highest slot index used, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor: for example, userName is slot 3 and
        // userId is slot 4, so swapping entries would bind the wrong TextView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.view.View) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userCover.setTag(null);
        this.userDescription.setTag(null);
        this.userIcon.setTag(null);
        this.userId.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes all five bound views even if setUser is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit; the read and write mask 0x3 includes it alongside the
                // user bit 0x1.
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
        // Only BR.user is accepted; any other id returns false, and a non-User value throws
        // ClassCastException at the cast.
        if (BR.user == variableId) {
            setUser((me.mivalix.palao_android.data.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable me.mivalix.palao_android.data.User User) {
        // Assigned before the bit is set, so the pass triggered by this call reads the new user.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setUser call during the pass keeps its bit for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.User user = mUser;
        java.lang.String userIconUrl = null;
        java.lang.String userMentionUserId = null;
        java.lang.String userCoverUrl = null;
        java.lang.String userIntroduction = null;
        java.lang.String userName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user, all five values stay null, so text and image helpers receive
                // null.
                if (user != null) {
                    // read user.icon_url
                    userIconUrl = user.getIcon_url();
                    // read user.name
                    userName = user.getName();
                    // read user.cover_url
                    userCoverUrl = user.getCover_url();
                    // read user.toMentionUserId()
                    userMentionUserId = user.toMentionUserId();
                    // read user.introduction
                    userIntroduction = user.getIntroduction();
                }
        }
        // Same mask as the read step, so the five views are always rewritten together whenever the
        // user or invalidate bit is set.
        if ((dirtyFlags & 0x3L) != 0) {

            me.mivalix.palao_android.CustomBinder.coverImageUrlNoCache(this.userCover, userCoverUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userDescription, userIntroduction);
            me.mivalix.palao_android.CustomBinder.roundImageUrlNoCache(this.userIcon, userIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userId, userMentionUserId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, userName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
    flag mapping end*/
}

/*
 * Shows a User on the profile-edit screen. setEditUser stores the user and raises bit 0x1.
 * executeBindings later takes the bits under the instance lock and reads four values: the icon
 * URL, the name, the mention id from toMentionUserId and the introduction. It writes them into
 * slots 1 to 4. A null user sends null to every view, which empties the three texts.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;

/**
 * Binds the editUser variable (BR 3) onto fragment_put_user: the icon in slot 1, then the name,
 * the mention id and the introduction in slots 2 to 4. Bit 0x1 marks the user as changed and 0x2
 * a full rebind.
 */
public class FragmentPutUserBindingImpl extends FragmentPutUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table: all five views are found through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentPutUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPutUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Forces a first bind, so the four views are written even if no user is ever set.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2, which the 0x3 mask treats like a changed user.
     */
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
                return true;
            }
        }
        return false;
    }

    /**
     * Only the editUser id is accepted; any other id returns false. The value is cast to User
     * without a check.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.editUser == variableId) {
            setEditUser((me.mivalix.palao_android.data.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is raised, so a bind that sees 0x1 also sees the new
     * user. The rebind is scheduled, not run here.
     */
    public void setEditUser(@Nullable me.mivalix.palao_android.data.User EditUser) {
        this.mEditUser = EditUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editUser);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter called during this bind
        // triggers a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.User editUser = mEditUser;
        java.lang.String editUserIconUrl = null;
        java.lang.String editUserName = null;
        java.lang.String editUserToMentionUserId = null;
        java.lang.String editUserIntroduction = null;

        // Example: setting a user before the first bind gives flags 0x3. The mask matches, so all
        // four values are read in one pass.
        if ((dirtyFlags & 0x3L) != 0) {

                if (editUser != null) {
                    // read editUser.icon_url
                    editUserIconUrl = editUser.getIcon_url();
                    // read editUser.name
                    editUserName = editUser.getName();
                    // read editUser.toMentionUserId()
                    editUserToMentionUserId = editUser.toMentionUserId();
                    // read editUser.introduction
                    editUserIntroduction = editUser.getIntroduction();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The icon goes through roundImageUrlNoCache, while the other three values go into
                // plain text views.
                me.mivalix.palao_android.CustomBinder.roundImageUrlNoCache(this.mboundView1, editUserIconUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, editUserName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, editUserToMentionUserId);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, editUserIntroduction);
        }
    }
    /* flag mapping
        flag 0 (0x1L): editUser
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds a User to the follower row. setFollowerUser or setVariable stores the user and sets dirty
 * bit 0x1, and invalidateAll sets bit 0x2; both then request a rebind. When the rebind runs,
 * executeBindings takes and clears the flags. It then reads the name, icon URL, mention id, follow
 * state, follow text and self visibility from the user and writes them into the five views passed
 * to the parent constructor. The flags word is the state shared between the setters and the
 * binding pass, and each method touches it only inside synchronized(this).
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class FollowerUserBindingImpl extends FollowerUserBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 means a new user and bit 0x2 means a full refresh. The constructor's invalidateAll
     * replaces this all-ones start value with 0x2 before any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FollowerUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for five slots. With both the includes table and the id table null, the slots are
        // filled only from views that carry binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FollowerUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Slot 0 is the root layout, slots 1 to 3 are
        // the icon, name and uid, and slot 4 is the follow label.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that were used to locate these views, now that each view is held in a
        // field.
        this.followerInfo.setTag(null);
        this.followerUser.setTag(null);
        this.followerUserIcon.setTag(null);
        this.followerUserName.setTag(null);
        this.followerUserUid.setTag(null);
        // Stores this binding on the root, so a later bind or lookup on that view finds this same
        // object.
        setRootTag(root);
        // Schedules the first binding pass, so the views are filled even before a user is set;
        // with no user they get the null-user defaults.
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
            // Any set bit, whether from a new user or a full invalidation, means executeBindings
            // has not yet run for that change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the followerUser id is accepted. Any other id returns false and changes nothing,
        // and a non-User value for this id fails on the cast.
        if (BR.followerUser == variableId) {
            setFollowerUser((me.mivalix.palao_android.data.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFollowerUser(@Nullable me.mivalix.palao_android.data.User FollowerUser) {
        this.mFollowerUser = FollowerUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets listeners on this binding see the new followerUser. requestRebind then schedules
        // executeBindings instead of binding at once.
        notifyPropertyChanged(BR.followerUser);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count given to the parent is 0, so no observed field exists that could
        // mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter call made during this pass sets a
            // fresh bit and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean followerUserToIsFollow = false;
        java.lang.String followerUserIconUrl = null;
        int followerUserToIsSelfVisibility = 0;
        java.lang.String followerUserName = null;
        android.graphics.drawable.Drawable followerInfoAndroidDrawableSelectorRoundCornerLightGrayDrawableSelectorRoundCornerPurpleDrawable = null;
        me.mivalix.palao_android.data.User followerUser = mFollowerUser;
        java.lang.String followerUserToIsFollowText = null;
        java.lang.String followerUserToMentionUserId = null;
        int followerInfoAndroidColorPalaoTextBlackAndroidColorPalaoTextWhite = 0;

        // Mask 0x3 covers both the user bit and the full-refresh bit, so either one rereads every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user the locals keep their defaults. Follow is false, so the label
                // gets the purple selector and the palaoTextWhite color. Its text, the name, the
                // uid and the icon URL are null, and visibility 0 is View.VISIBLE.
                if (followerUser != null) {
                    // read followerUser.toIsFollow()
                    followerUserToIsFollow = followerUser.toIsFollow();
                    // read followerUser.icon_url
                    followerUserIconUrl = followerUser.getIcon_url();
                    // read followerUser.toIsSelfVisibility()
                    followerUserToIsSelfVisibility = followerUser.toIsSelfVisibility();
                    // read followerUser.name
                    followerUserName = followerUser.getName();
                    // read followerUser.toIsFollowText()
                    followerUserToIsFollowText = followerUser.toIsFollowText();
                    // read followerUser.toMentionUserId()
                    followerUserToMentionUserId = followerUser.toMentionUserId();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(followerUserToIsFollow) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read followerUser.toIsFollow() ? @drawable/selector_round_corner_light_gray : @drawable/selector_round_corner_purple
                followerInfoAndroidDrawableSelectorRoundCornerLightGrayDrawableSelectorRoundCornerPurpleDrawable = getDrawableFromResource(followerInfo, followerUserToIsFollow ? R.drawable.selector_round_corner_light_gray : R.drawable.selector_round_corner_purple);
                // read followerUser.toIsFollow() ? @color/palaoTextBlack : @color/palaoTextWhite
                followerInfoAndroidColorPalaoTextBlackAndroidColorPalaoTextWhite = getColorFromResource(followerInfo, followerUserToIsFollow ? R.color.palaoTextBlack : R.color.palaoTextWhite);
        }
        // All seven view updates run together whenever either bit was set. The follow label's
        // background, text, color and visibility all come from the same user read.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.followerInfo, followerInfoAndroidDrawableSelectorRoundCornerLightGrayDrawableSelectorRoundCornerPurpleDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followerInfo, followerUserToIsFollowText);
            this.followerInfo.setTextColor(followerInfoAndroidColorPalaoTextBlackAndroidColorPalaoTextWhite);
            this.followerInfo.setVisibility(followerUserToIsSelfVisibility);
            // The icon URL goes through CustomBinder.roundImageUrl, so that method decides how a
            // null URL is shown.
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.followerUserIcon, followerUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followerUserName, followerUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followerUserUid, followerUserToMentionUserId);
        }
    }
}

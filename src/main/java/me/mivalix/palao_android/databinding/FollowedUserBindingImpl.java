package me.mivalix.palao_android.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

@SuppressLint("RestrictedApi")
public class FollowedUserBindingImpl extends FollowedUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public FollowedUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root layout, 1 icon, 2 name, 3 user id, 4 follow info text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FollowedUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: followedInfo is slot 4 but the first
        // argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.followedInfo.setTag(null);
        this.followedUser.setTag(null);
        this.followedUserIcon.setTag(null);
        this.followedUserName.setTag(null);
        this.followedUserUid.setTag(null);
        setRootTag(root);
        // Forces the first pass so the follow button gets its colour and background even with no
        // user set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means full rebind, 0x1 means a new user; both are covered by the 0x3
                // test.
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
        // 10 is this layout's id for the followed user; other ids return false.
        if (BR.followedUser == variableId) {
            setFollowedUser((me.mivalix.palao_android.data.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFollowedUser(@Nullable me.mivalix.palao_android.data.User FollowedUser) {
        this.mFollowedUser = FollowedUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.followedUser);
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
            // Clearing under the lock lets changes made during binding schedule a new pass.
            mDirtyFlags = 0;
        }
        boolean followedUserIsFollow = false;
        java.lang.String followedUserMentionUserId = null;
        java.lang.String followedUserName = null;
        int followedUserTextVisibility = 0;
        // Followed users get black text on the light gray background; others get white text on
        // purple.
        int colorTextWhiteColorPalaoTextBlack = 0;
        android.graphics.drawable.Drawable drawableRoundCornerLightGrayDrawableRoundCornerPurple = null;
        java.lang.String followedUserIsFollowText = null;
        java.lang.String followedUserIcon_url = null;
        me.mivalix.palao_android.data.User followedUser = mFollowedUser;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user, followedUserIsFollow stays false, so the info text still gets
                // the not-followed white colour and purple background, with null text.
                if (followedUser != null) {
                    // read followedUser.toIsFollow()
                    followedUserIsFollow = followedUser.toIsFollow();
                    // read followedUser.toMentionUserId()
                    followedUserMentionUserId = followedUser.toMentionUserId();
                    // read followedUser.name
                    followedUserName = followedUser.getName();
                    // read followedUser.toIsSelfVisibility()
                    followedUserTextVisibility = followedUser.toIsSelfVisibility();
                    // read followedUser.toIsFollowText()
                    followedUserIsFollowText = followedUser.toIsFollowText();
                    // read followedUser.icon_url
                    followedUserIcon_url = followedUser.getIcon_url();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(followedUserIsFollow) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // read followedUser.toIsFollow() ? @color/palaoTextBlack : @color/palaoTextWhite
                colorTextWhiteColorPalaoTextBlack = followedUserIsFollow ? getColorFromResource(this.followedInfo, R.color.palaoTextBlack) : getColorFromResource(this.followedInfo, R.color.palaoTextWhite);
                // read followedUser.toIsFollow() ? @drawable/selector_round_corner_light_gray : @drawable/selector_round_corner_purple
                drawableRoundCornerLightGrayDrawableRoundCornerPurple = followedUserIsFollow ? getDrawableFromResource(this.followedInfo, R.drawable.selector_round_corner_light_gray) : getDrawableFromResource(this.followedInfo, R.drawable.selector_round_corner_purple);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four properties of followedInfo come from one user snapshot, so text, colours
            // and background cannot disagree.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.followedInfo, drawableRoundCornerLightGrayDrawableRoundCornerPurple);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followedInfo, followedUserIsFollowText);
            this.followedInfo.setTextColor(colorTextWhiteColorPalaoTextBlack);
            // Visibility comes from toIsSelfVisibility, independent of the follow state that
            // drives the colours.
            this.followedInfo.setVisibility(followedUserTextVisibility);
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.followedUserIcon, followedUserIcon_url);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followedUserName, followedUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followedUserUid, followedUserMentionUserId);
        }
    }
}

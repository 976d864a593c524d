/*
 * Fills a topic header dialog from two variables, a Community and a Boolean permission flag, by
 * reading their values and writing them into the layout's views. Each setter stores its value,
 * sets a dirty bit in mDirtyFlags under the object lock and asks for a rebind; executeBindings
 * later takes and clears those bits and updates only the views whose inputs changed. Bit 0x1
 * stands for the community, 0x2 for the flag and 0x4 for a full refresh. Views with ids but no
 * bound values are located through sViewsWithIds and handed to the base class, while views that
 * receive data are kept in private fields.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.CustomBinder;
import me.mivalix.palao_android.R;

public class TopicHeaderDialogBindingImpl extends TopicHeaderDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topicHeaderDialogShadow, 12);
        sViewsWithIds.put(R.id.topicHeaderDialogLinearLayout, 13);
        sViewsWithIds.put(R.id.topicHeaderDialogClose, 14);
        sViewsWithIds.put(R.id.switchTopicHeader, 15);
        sViewsWithIds.put(R.id.topicHeaderDialogTabLayout, 16);
        sViewsWithIds.put(R.id.topicHeaderDialogTab0, 17);
        sViewsWithIds.put(R.id.topicHeaderDialogTab1, 18);
        sViewsWithIds.put(R.id.topicHeaderDialogShareCommunityTwitter, 19);
        sViewsWithIds.put(R.id.topicHeaderDialogShareCommunityLine, 20);
        sViewsWithIds.put(R.id.topicHeaderDialogShareCommunityCopyLink, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public TopicHeaderDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds an array of 22 slots, one for each indexed view from 0 to 21, from the root's
        // view tree, then hands it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private TopicHeaderDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views the base class exposes in the order its constructor declares them;
        // slots 10, 11, 1 and 2 are views that receive data, the rest come from sViewsWithIds. A
        // local field count of zero means no observable object is watched.
        super(bindingComponent, root, 0
            , (android.widget.ViewFlipper) bindings[15]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[19]
            , (com.google.android.material.tabs.TabItem) bindings[17]
            , (com.google.android.material.tabs.TabItem) bindings[18]
            , (com.google.android.material.tabs.TabLayout) bindings[16]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.topicHeaderDialogCommentNotificationButton.setTag(null);
        this.topicHeaderDialogCommentNotificationTextView.setTag(null);
        this.topicHeaderDialogCover.setTag(null);
        this.topicHeaderDialogFollowButton.setTag(null);
        // Registers this binding on the root view, then invalidateAll marks everything dirty so
        // the first pass fills every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone passes both the 0x5 and the 0x6 tests in
                // executeBindings, so the next pass refreshes every bound view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the all-ones starting value that exists before the constructor's
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by its BR id to the matching setter and returns false for any other id; a
     * value of the wrong type for a known id fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.topicHeaderDialog == variableId) {
            setTopicHeaderDialog((me.mivalix.palao_android.data.Community) variable);
        }
        else if (BR.isAllow == variableId) {
            setIsAllow((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTopicHeaderDialog(@Nullable me.mivalix.palao_android.data.Community TopicHeaderDialog) {
        // Only the dirty bit is guarded by the lock, not the field write; requestRebind then
        // schedules executeBindings.
        this.mTopicHeaderDialog = TopicHeaderDialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topicHeaderDialog);
        super.requestRebind();
    }
    public void setIsAllow(@Nullable java.lang.Boolean IsAllow) {
        // Marks bit 0x2 only, so unless other bits are set the next pass refreshes just the
        // notification button and its text. Null is accepted and later unboxes to false.
        this.mIsAllow = IsAllow;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isAllow);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called during this pass marks
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean isFollowTopicHeaderDialog = false;
        me.mivalix.palao_android.data.Community topicHeaderDialog = mTopicHeaderDialog;
        java.lang.String topicHeaderDialogCoverUrl = null;
        java.lang.Boolean isAllow = mIsAllow;
        java.lang.String topicHeaderDialogToFollowerCount = null;
        me.mivalix.palao_android.data.User topicHeaderDialogManageUser = null;
        java.lang.String topicHeaderDialogDescription = null;
        java.lang.String topicHeaderDialogUrl = null;
        android.graphics.drawable.Drawable followButtonDrawable = null;
        java.lang.String topicHeaderDialogTopicCount = null;
        java.lang.String topicHeaderDialogManageUserIconUrl = null;
        boolean isAllowUnbox = false;
        java.lang.String commentNotificationTextView = null;
        java.lang.String topicHeaderDialogManageUserName = null;
        java.lang.String topicHeaderDialogName = null;
        android.graphics.drawable.Drawable commentNotificationButtonDrawable = null;

        // Bit 0x1 or 0x4 rereads the community. When it is null every string stays null and the
        // follow state stays false, so the text views are emptied and the unfollowed star is
        // chosen.
        if ((dirtyFlags & 0x5L) != 0) {



                if (topicHeaderDialog != null) {
                    // read TopicHeaderDialog.url
                    topicHeaderDialogUrl = topicHeaderDialog.getUrl();
                    // read TopicHeaderDialog.cover_url
                    topicHeaderDialogCoverUrl = topicHeaderDialog.getCover_url();
                    // read TopicHeaderDialog.description
                    topicHeaderDialogDescription = topicHeaderDialog.getDescription();
                    // read TopicHeaderDialog.manage_user
                    topicHeaderDialogManageUser = topicHeaderDialog.getManage_user();
                    // read TopicHeaderDialog.is_follow
                    isFollowTopicHeaderDialog = topicHeaderDialog.is_follow();
                    // read TopicHeaderDialog.toFollowerCount()
                    topicHeaderDialogToFollowerCount = topicHeaderDialog.toFollowerCount();
                    // read TopicHeaderDialog.topicCount()
                    topicHeaderDialogTopicCount = topicHeaderDialog.topicCount();
                    // read TopicHeaderDialog.name
                    topicHeaderDialogName = topicHeaderDialog.getName();
                }
            // The chosen follow branch is recorded as 0x40 or 0x20 in the local copy of the flags
            // only.
            if((dirtyFlags & 0x5L) != 0) {
                if(isFollowTopicHeaderDialog) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // Manager icon and name stay null when the community has no manage user, even
                // though the community itself is set.
                if (topicHeaderDialogManageUser != null) {
                    // read TopicHeaderDialog.manage_user.icon_url
                    topicHeaderDialogManageUserIconUrl = topicHeaderDialogManageUser.getIcon_url();
                    // read TopicHeaderDialog.manage_user.name
                    topicHeaderDialogManageUserName = topicHeaderDialogManageUser.getName();
                }

                // read isFollowTopicHeaderDialog ? @drawable/ic_star_follow : @drawable/ic_star_no_follow
                followButtonDrawable = isFollowTopicHeaderDialog ? getDrawableFromResource(topicHeaderDialogFollowButton, R.drawable.ic_star_follow) : getDrawableFromResource(topicHeaderDialogFollowButton, R.drawable.ic_star_no_follow);
        }
        // Bit 0x2 or 0x4 recomputes the notification visuals; safeUnbox turns a null Boolean into
        // false. Example: setIsAllow(true) alone gives flags 0x2, so the community block is
        // skipped and ic_notification_on with the notification_on string is picked.
        if ((dirtyFlags & 0x6L) != 0) {



                // read ViewDataBinding.safeUnbox(isAllow)
                isAllowUnbox = ViewDataBinding.safeUnbox(isAllow);
            if((dirtyFlags & 0x6L) != 0) {
                // As with the follow state, the branch taken is stored in the local flags as 0x10
                // plus 0x100 or as 0x8 plus 0x80.
                if(isAllowUnbox) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read isAllowUnbox ? @drawable/ic_notification_on : @drawable/ic_notification_off
                commentNotificationButtonDrawable = isAllowUnbox ? getDrawableFromResource(topicHeaderDialogCommentNotificationButton, R.drawable.ic_notification_on) : getDrawableFromResource(topicHeaderDialogCommentNotificationButton, R.drawable.ic_notification_off);


                // read isAllowUnbox ? @string/notification_on : @string/notification_off
                commentNotificationTextView = isAllowUnbox ? topicHeaderDialogCommentNotificationTextView.getResources().getString(R.string.notification_on) : topicHeaderDialogCommentNotificationTextView.getResources().getString(R.string.notification_off);
        }
        // Writes the community values: both images go to CustomBinder helpers as URLs, the two
        // counts are the strings the Community methods return, and the star drawable chosen above
        // goes on the follow button.
        if ((dirtyFlags & 0x5L) != 0) {

            CustomBinder.roundCornerCenterCropImageUrl(this.mboundView3, topicHeaderDialogUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, topicHeaderDialogName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, topicHeaderDialogDescription);
            CustomBinder.roundImageUrl(this.mboundView6, topicHeaderDialogManageUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, topicHeaderDialogManageUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, topicHeaderDialogToFollowerCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, topicHeaderDialogTopicCount);
            CustomBinder.imageUrlNoCache(this.topicHeaderDialogCover, topicHeaderDialogCoverUrl);

            ImageViewBindingAdapter.setImageDrawable(this.topicHeaderDialogFollowButton, followButtonDrawable);
        }
        // Icon and label are set in the same step, so both always reflect the same isAllow value.
        if ((dirtyFlags & 0x6L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.topicHeaderDialogCommentNotificationButton, commentNotificationButtonDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicHeaderDialogCommentNotificationTextView, commentNotificationTextView);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for the comment header: it takes the header's four views from mapBindings and,
 * on each rebind, fills the title, the creator's icon and a user name text from the bound Topic.
 * Setting the topic or calling invalidateAll raises a bit in mDirtyFlags and schedules a rebind.
 * executeBindings snapshots and clears the bits under the object's lock, reads the topic and its
 * created_user, then writes all three views in one block.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.data.Topic;

public class CommentHeaderBindingImpl extends CommentHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no extra id table are given to mapBindings for this layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout headerLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.ImageView userIcon;
    @NonNull
    private final android.widget.TextView userNameText;

    public CommentHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root LinearLayout at 0, title at 1, icon at 2 and user name at 3, as the
        // private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommentHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // The views stay private because the base class declares no fields for them; each tag is
        // cleared after mapBindings has used it.
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.userIcon = (android.widget.ImageView) bindings[2];
        this.userIcon.setTag(null);
        this.userNameText = (android.widget.TextView) bindings[3];
        this.userNameText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x2 and schedules the first bind, so the
        // header is filled before any topic is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; a pending 0x1 is covered anyway, since executeBindings
                // checks both bits through the 0x3 mask.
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
        // Any other BR id returns false, so generic callers can tell the variable is not part of
        // this layout.
        if (BR.commentHeader == variableId) {
            setCommentHeader((Topic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentHeader(@Nullable Topic CommentHeader) {
        this.mCommentHeader = CommentHeader;
        synchronized(this) {
            // Example: after construction the flags are 0x2; setting a topic makes them 0x3, and
            // executeBindings sees 0x3 & 0x3 != 0 and rebinds.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commentHeader);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (0 local fields), so no field change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setter running meanwhile either lands in
            // this snapshot or raises a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String commentHeaderTitle = null;
        java.lang.String commentHeaderUserName = null;
        me.mivalix.palao_android.data.User commentHeaderCreatedUser = null;
        java.lang.String commentHeaderCreatedUserIconUrl = null;
        // The field is read once into a local, so the pass uses one topic throughout.
        me.mivalix.palao_android.data.Topic commentHeader = mCommentHeader;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null topic all three values stay null and are still written to the views
                // below.
                if (commentHeader != null) {
                    // read commentHeader.getCreated_user()
                    commentHeaderCreatedUser = commentHeader.getCreated_user();
                    // read commentHeader.toTopicHeaderUserName()
                    commentHeaderUserName = commentHeader.toTopicHeaderUserName();
                    // read commentHeader.getTitle()
                    commentHeaderTitle = commentHeader.getTitle();
                }


                // The icon URL is read only when the topic has a created_user; otherwise null goes
                // to roundImageUrl.
                if (commentHeaderCreatedUser != null) {
                    // read commentHeader.CreatedUser.getIcon_url()
                    commentHeaderCreatedUserIconUrl = commentHeaderCreatedUser.getIcon_url();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The user name text comes from toTopicHeaderUserName on the topic, not from
            // created_user, so it is set even when the user is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, commentHeaderTitle);
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.userIcon, commentHeaderCreatedUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, commentHeaderUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commentHeader
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for the image comment layout that shows a comment's text, its user name and its
 * user's icon. Setting the comment or invalidating marks a dirty bit and requests a rebind.
 * executeBindings then reads the content, toUserName and the user's icon URL, falling back to null
 * wherever an object in the chain is null. It pushes the three values into the two text views and
 * CustomBinder.roundImageUrl.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.ImageComment;

public class ImageCommentBindingImpl extends ImageCommentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Lists views found by id rather than by a binding tag: imageCommentTextLayout goes to slot 4
     * of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageCommentTextLayout, 4);
    }

    public ImageCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root item, 1 user icon, 2 user name, 3 comment text and 4 text layout,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ImageCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Only the four tagged views have their tags cleared. The text layout was found by id and
        // is left alone.
        this.imageCommentTextItem.setTag(null);
        this.imageCommentTextView.setTag(null);
        this.imageCommentUserIcon.setTag(null);
        this.imageCommentUserName.setTag(null);
        setRootTag(root);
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
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.imageComment == variableId) {
            setImageComment((ImageComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImageComment(@Nullable ImageComment ImageComment) {
        this.mImageComment = ImageComment;
        synchronized(this) {
            // Sets bit 0x1. Together with the invalidate bit 0x2, this gives the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageComment);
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
            // Take and clear under the lock, so a comment set during binding schedules a new pass
            // rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageCommentUserIconUrl = null;
        java.lang.String imageCommentContent = null;
        me.mivalix.palao_android.data.ImageComment imageComment = mImageComment;
        java.lang.String imageCommentUserName = null;
        me.mivalix.palao_android.data.User imageCommentUser = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment, the content, name and user all stay null.
                if (imageComment != null) {
                    // read imageComment.getContent()
                    imageCommentContent = imageComment.getContent();
                    // read imageComment.toUserName()
                    imageCommentUserName = imageComment.toUserName();
                    // read imageComment.getUser()
                    imageCommentUser = imageComment.getUser();
                }


                // The icon URL needs a non-null user. A comment without a user gets a null URL,
                // while its text and name are still shown.
                if (imageCommentUser != null) {
                    // read imageComment.User.icon_url
                    imageCommentUserIconUrl = imageCommentUser.getIcon_url();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three views are updated together whenever either bit is set, so an invalidate
            // with no comment writes nulls into them.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageCommentTextView, imageCommentContent);
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.imageCommentUserIcon, imageCommentUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageCommentUserName, imageCommentUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageComment
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Fills an image chat row from a ChatComment: the author's icon and the toUserName() text, plus
 * the comment's content string passed as the image URL to
 * CustomBinder.roundCornerFitCenterImageUrl. The setter and invalidateAll record dirty bits and
 * request a rebind. executeBindings takes the bits under the lock, reads the values with null
 * checks and writes all three views together. The comment's own fields are not observed, so only a
 * new set or an invalidation refreshes the row.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class ChatCommentImageBindingImpl extends ChatCommentImageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The menu button has an id but no binding tag, so it is found by id and placed in slot 4,
        // after the tagged slots 0 to 3.
        sViewsWithIds.put(R.id.chatCommentImageMenu, 4);
    }

    public ChatCommentImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots cover tag indexes 0 to 3 and the id-mapped slot 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChatCommentImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The casts follow the superclass order:
        // root, menu (slot 4), icon, name, then image.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the binding tag on the four tag-found views. The id-found menu button was never
        // tagged.
        this.chatCommentImageItem.setTag(null);
        this.chatCommentImageUserIcon.setTag(null);
        this.chatCommentImageUserName.setTag(null);
        this.chatCommentImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the all-ones starting value with 0x2 guarantees the first pass runs
                // and writes every view, with null values if no comment is set.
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
        if (BR.chatCommentImage == variableId) {
            setChatCommentImage((me.mivalix.palao_android.data.ChatComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatCommentImage(@Nullable me.mivalix.palao_android.data.ChatComment ChatCommentImage) {
        // The reference is written outside the lock, and only the flag bit is updated under it.
        this.mChatCommentImage = ChatCommentImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatCommentImage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing in one locked step lets a concurrent setter set a new bit that
            // leads to another pass.
            mDirtyFlags = 0;
        }
        java.lang.String chatCommentImageUserNameToUserName = null;
        me.mivalix.palao_android.data.ChatComment chatCommentImage = mChatCommentImage;
        java.lang.String chatCommentImageContent = null;
        java.lang.String chatCommentImageUser1IconUrl = null;
        me.mivalix.palao_android.data.User chatCommentImageUser = null;

        // Either bit passes. For example, a comment set before the first pass leaves 0x2 | 0x1 =
        // 0x3, and all three views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment the name, user and content stay null, so the name is cleared
                // and both image loaders receive null.
                if (chatCommentImage != null) {
                    // read chatCommentImage.toUserName()
                    chatCommentImageUserNameToUserName = chatCommentImage.toUserName();
                    // read chatCommentImage.user
                    chatCommentImageUser = chatCommentImage.getUser();
                    // read chatCommentImage.content
                    chatCommentImageContent = chatCommentImage.getContent();
                }


                // A comment without a user leaves the icon URL null even when the image content is
                // present.
                if (chatCommentImageUser != null) {
                    // read chatCommentImage.user.icon_url
                    chatCommentImageUser1IconUrl = chatCommentImageUser.getIcon_url();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.chatCommentImageUserIcon, chatCommentImageUser1IconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentImageUserName, chatCommentImageUserNameToUserName);
            // The content string is used as the image URL. The menu button is not written by this
            // pass.
            me.mivalix.palao_android.CustomBinder.roundCornerFitCenterImageUrl(this.chatCommentImageView, chatCommentImageContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatCommentImage
        flag 1 (0x2L): null
    flag mapping end*/
}

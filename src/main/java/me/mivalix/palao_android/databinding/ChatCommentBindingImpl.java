/*
 * Fills a chat comment row from a ChatComment: the author's name and icon, the comment text, up to
 * five reaction counts with their own visibilities, and a reply block showing the replied-to
 * comment's text, author name and icon. The setter and invalidateAll record dirty bits and request
 * a rebind. executeBindings then takes the bits under the lock, reads every value it needs from
 * the comment, its reply and their users with null checks, and writes all views together. Only the
 * comment reference is tracked, so changes inside the comment object appear only after it is set
 * again or the binding is invalidated.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class ChatCommentBindingImpl extends ChatCommentBinding  {

    /**
     * Null because the layout includes no nested layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views carry only an id and no binding tag, so they occupy slots 20 and 21
        // after the tagged views at slots 0 to 19.
        sViewsWithIds.put(R.id.chatCommentTextLayout, 20);
        sViewsWithIds.put(R.id.chatCommentMenu, 21);
    }

    public ChatCommentBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        // The array has 22 slots, which covers tag indexes 0 to 19 and the two id-mapped slots 20
        // and 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ChatCommentBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Arguments must match the superclass parameter order, not the slot order. For example,
        // slot 21 (the menu button) comes first, slot 0 (the root) becomes chatCommentTextItem,
        // and slot 20 becomes chatCommentTextLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tag on every tag-found view. The id-found menu button and text layout
        // were never tagged, so they are left alone.
        this.chatCommentReactionClickTextView0.setTag(null);
        this.chatCommentReactionClickTextView2.setTag(null);
        this.chatCommentReactionImageView0.setTag(null);
        this.chatCommentReactionImageView1.setTag(null);
        this.chatCommentReactionImageView2.setTag(null);
        this.chatCommentReactionImageView3.setTag(null);
        this.chatCommentReactionImageView4.setTag(null);
        this.chatCommentReactionLayout.setTag(null);
        this.chatCommentReactionTextView1.setTag(null);
        this.chatCommentReactionTextView3.setTag(null);
        this.chatCommentReactionTextView4.setTag(null);
        this.chatCommentTextItem.setTag(null);
        this.chatCommentTextView.setTag(null);
        this.chatCommentUnderLine.setTag(null);
        this.chatCommentUserIcon.setTag(null);
        this.chatCommentUserName.setTag(null);
        this.replyCommentLayout.setTag(null);
        this.replyCommentText.setTag(null);
        this.replyCommentUserIcon.setTag(null);
        this.replyCommentUserName.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Overwrites the all-ones starting value with 0x2, so the first pass runs and writes every
        // view even if no comment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing can drop a pending 0x1, but nothing is lost because
                // executeBindings treats 0x1 and 0x2 the same through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until a pass clears the flags, since the constructor
            // always leaves 0x2 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.chatCommentText is accepted; any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.chatCommentText == variableId) {
            setChatCommentText((me.mivalix.palao_android.data.ChatComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatCommentText(@Nullable me.mivalix.palao_android.data.ChatComment ChatCommentText) {
        // Only the flag update below is guarded by the lock. The new reference is read later in
        // executeBindings, after the flags are copied.
        this.mChatCommentText = ChatCommentText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on the bindable property hear about the change before the rebind request is
        // made.
        notifyPropertyChanged(BR.chatCommentText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so this never reports a change and never
        // causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step means a setter that runs mid-pass sets a new
            // bit and leads to another pass instead of being swallowed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String chatCommentTextReaction2Count = null;
        java.lang.String chatCommentTextReaction1Count = null;
        me.mivalix.palao_android.data.ChatComment chatCommentTextReplyComment = null;
        me.mivalix.palao_android.data.User chatCommentTextReplyCommentUser = null;
        java.lang.String chatCommentTextReaction3Count = null;
        me.mivalix.palao_android.data.ChatComment chatCommentText = mChatCommentText;
        java.lang.CharSequence chatCommentTextContentText = null;
        // The visibility ints default to 0, which is View.VISIBLE. With a null comment, every
        // reaction view, the reaction layout, the underline and the reply layout are therefore
        // shown with cleared text.
        int chatCommentTextReactions4Visibility = 0;
        int chatCommentTextReaction0Visibility = 0;
        int chatCommentTextToReplyCommentVisibility = 0;
        int chatCommentTextReactionsVisibility = 0;
        int chatCommentTextReactions3Visibility = 0;
        int chatCommentTextReactions1Visibility = 0;
        java.lang.String chatCommentTextReaction0Count = null;
        me.mivalix.palao_android.data.User chatCommentTextUser = null;
        java.lang.String chatCommentTextReaction4Count = null;
        int chatCommentTextReactions2Visibility = 0;
        java.lang.String chatCommentTextUserNameToUserName = null;
        java.lang.String chatCommentTextReplyCommentContent = null;
        java.lang.String chatCommentTextUser0IconUrl = null;
        java.lang.String chatCommentTextReplyCommentUserName = null;
        java.lang.String chatCommentTextReplyCommentUserIconUrl = null;

        // Bit 0x1 comes from the setter and bit 0x2 from invalidateAll. For example, a comment set
        // before the first pass leaves 0x3, and either bit alone passes, so every value is
        // recomputed and every view rewritten together.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each value is read once per pass from the current comment. If the comment is
                // null, every string stays null and every visibility stays 0.
                if (chatCommentText != null) {
                    // read chatCommentText.toReaction2Count()
                    chatCommentTextReaction2Count = chatCommentText.toReaction2Count();
                    // read chatCommentText.toReaction1Count()
                    chatCommentTextReaction1Count = chatCommentText.toReaction1Count();
                    // read chatCommentText.toReaction3Count()
                    chatCommentTextReaction3Count = chatCommentText.toReaction3Count();
                    // read chatCommentText.toReaction0Count()
                    chatCommentTextReaction0Count = chatCommentText.toReaction0Count();
                    // read chatCommentText.toReaction4Count()
                    chatCommentTextReaction4Count = chatCommentText.toReaction4Count();
                    // read chatCommentText.toReaction1Visibility()
                    chatCommentTextReactions1Visibility = chatCommentText.toReaction1Visibility();
                    // read chatCommentText.toReaction0Visibility()
                    chatCommentTextReaction0Visibility = chatCommentText.toReaction0Visibility();
                    // read chatCommentText.toUserName()
                    chatCommentTextUserNameToUserName = chatCommentText.toUserName();
                    // read chatCommentText.reply_comment
                    chatCommentTextReplyComment = chatCommentText.getReply_comment();
                    // read chatCommentText.toReplyCommentVisibility()
                    chatCommentTextToReplyCommentVisibility = chatCommentText.toReplyCommentVisibility();
                    // read chatCommentText.toReaction2Visibility()
                    chatCommentTextReactions2Visibility = chatCommentText.toReaction2Visibility();
                    // read chatCommentText.toReaction3Visibility()
                    chatCommentTextReactions3Visibility = chatCommentText.toReaction3Visibility();
                    // read chatCommentText.toReaction4Visibility()
                    chatCommentTextReactions4Visibility = chatCommentText.toReaction4Visibility();
                    // read chatCommentText.user
                    chatCommentTextUser = chatCommentText.getUser();
                    // read chatCommentText.toContentText()
                    chatCommentTextContentText = chatCommentText.toContentText();
                    // read chatCommentText.toReactionsVisibility()
                    chatCommentTextReactionsVisibility = chatCommentText.toReactionsVisibility();
                }


                // Without a reply comment its content and user stay null; its text is cleared
                // while visibility still comes from toReplyCommentVisibility.
                if (chatCommentTextReplyComment != null) {
                    // read chatCommentText.reply_comment.content
                    chatCommentTextReplyCommentContent = chatCommentTextReplyComment.getContent();
                    // read chatCommentText.reply_comment.user
                    chatCommentTextReplyCommentUser = chatCommentTextReplyComment.getUser();
                }


                // A comment with no user leaves the author icon URL null while the name still
                // comes from toUserName().
                if (chatCommentTextUser != null) {
                    // read chatCommentText.user.icon_url
                    chatCommentTextUser0IconUrl = chatCommentTextUser.getIcon_url();
                }


                // When the reply has no user, or there is no reply at all, the reply name and icon
                // URL stay null, so the name is cleared and roundImageUrl receives null.
                if (chatCommentTextReplyCommentUser != null) {
                    // read chatCommentText.reply_comment.user.name
                    chatCommentTextReplyCommentUserName = chatCommentTextReplyCommentUser.getName();
                    // read chatCommentText.reply_comment.user.icon_url
                    chatCommentTextReplyCommentUserIconUrl = chatCommentTextReplyCommentUser.getIcon_url();
                }
        }
        // Reaction slots 0 to 4 each pair one count with one visibility, and that visibility is
        // applied to both the image view and the text view of the slot. The menu button and the
        // text layout are never written here.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentReactionClickTextView0, chatCommentTextReaction0Count);
            // The same reaction-0 visibility also goes to the matching image view below, so the
            // count and its icon are always shown or hidden together.
            this.chatCommentReactionClickTextView0.setVisibility(chatCommentTextReaction0Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentReactionClickTextView2, chatCommentTextReaction2Count);
            this.chatCommentReactionClickTextView2.setVisibility(chatCommentTextReactions2Visibility);
            this.chatCommentReactionImageView0.setVisibility(chatCommentTextReaction0Visibility);
            this.chatCommentReactionImageView1.setVisibility(chatCommentTextReactions1Visibility);
            this.chatCommentReactionImageView2.setVisibility(chatCommentTextReactions2Visibility);
            this.chatCommentReactionImageView3.setVisibility(chatCommentTextReactions3Visibility);
            this.chatCommentReactionImageView4.setVisibility(chatCommentTextReactions4Visibility);
            // The whole reaction row follows toReactionsVisibility separately from the per-slot
            // visibilities set on the views inside it.
            this.chatCommentReactionLayout.setVisibility(chatCommentTextReactionsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentReactionTextView1, chatCommentTextReaction1Count);
            this.chatCommentReactionTextView1.setVisibility(chatCommentTextReactions1Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentReactionTextView3, chatCommentTextReaction3Count);
            this.chatCommentReactionTextView3.setVisibility(chatCommentTextReactions3Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentReactionTextView4, chatCommentTextReaction4Count);
            this.chatCommentReactionTextView4.setVisibility(chatCommentTextReactions4Visibility);
            // The content is passed as a CharSequence rather than a String, and setText keeps it
            // as given.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentTextView, chatCommentTextContentText);
            // The underline shares the reply visibility, so it appears and disappears with the
            // reply block set further down.
            this.chatCommentUnderLine.setVisibility(chatCommentTextToReplyCommentVisibility);
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.chatCommentUserIcon, chatCommentTextUser0IconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentUserName, chatCommentTextUserNameToUserName);
            this.replyCommentLayout.setVisibility(chatCommentTextToReplyCommentVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCommentText, chatCommentTextReplyCommentContent);
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.replyCommentUserIcon, chatCommentTextReplyCommentUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCommentUserName, chatCommentTextReplyCommentUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatCommentText
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for the comment row: it receives the row's views from mapBindings, and on each
 * rebind reads the Comment, its optional reply_comment and both users to fill texts, visibilities
 * and icons. Setters and invalidateAll only raise bits in mDirtyFlags and schedule a rebind;
 * executeBindings snapshots and clears the bits under the object's lock, computes every value
 * first, then writes all views in one block. Any change recomputes the whole row, since a single
 * mask covers both bits.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.data.Comment;

public class CommentBindingImpl extends CommentBinding  {

    /**
     * No included layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These entries make mapBindings place two views at slots 20 and 21; the constructor reads
        // them as commentTextLayout and commentMenu, the only two views whose tags are not cleared
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131230936, 20);
        sViewsWithIds.put(2131230911, 21);
    }

    public CommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots, indices 0 through 21, matching the highest index the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order of CommentBinding's constructor, not slot order;
        // slot 21 comes first because commentMenu is the first parameter.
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
        // Clears the tags on the 20 views from slots 0 to 19 after mapBindings has used them;
        // commentMenu and commentTextLayout are skipped.
        this.commentReactionClickTextView0.setTag(null);
        this.commentReactionClickTextView2.setTag(null);
        this.commentReactionImageView0.setTag(null);
        this.commentReactionImageView1.setTag(null);
        this.commentReactionImageView2.setTag(null);
        this.commentReactionImageView3.setTag(null);
        this.commentReactionImageView4.setTag(null);
        this.commentReactionLayout.setTag(null);
        this.commentReactionTextView1.setTag(null);
        this.commentReactionTextView3.setTag(null);
        this.commentReactionTextView4.setTag(null);
        this.commentTextItem.setTag(null);
        this.commentTextView.setTag(null);
        this.commentUnderLine.setTag(null);
        this.commentUserIcon.setTag(null);
        this.commentUserName.setTag(null);
        this.replyCommentLayout.setTag(null);
        this.replyCommentText.setTag(null);
        this.replyCommentUserIcon.setTag(null);
        this.replyCommentUserName.setTag(null);
        // Stores this binding on the root so later bind or lookup calls on that view find it
        // instead of building a new one.
        setRootTag(root);
        // Replaces the all-ones field initial value with 0x2 and schedules the first bind, so the
        // row is filled before any comment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, which can drop a pending 0x1; the outcome is the same
                // because executeBindings treats 0x1 and 0x2 alike through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set, i.e. between a setter or invalidateAll and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other BR id returns false, so generic callers can tell the variable does not belong
        // to this layout.
        if (BR.commentText == variableId) {
            setCommentText((Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentText(@Nullable Comment CommentText) {
        this.mCommentText = CommentText;
        synchronized(this) {
            // Example: after construction the flags are 0x2; setting a comment makes them 0x3, and
            // executeBindings sees 0x3 & 0x3 != 0 and rebinds every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commentText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes 0 local fields), so field
        // changes never cause a rebind here.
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
        int commentReactions0Visibility = 0;
        java.lang.String commentReactions3Count = null;
        java.lang.String commentReactions4Count = null;
        me.mivalix.palao_android.data.User reply_commentUser = null;
        java.lang.String commentReactions0Count = null;
        java.lang.String commentReactions2Count = null;
        java.lang.String commentUserIconUrl = null;
        int commentReactions2Visibility = 0;
        int commentReactions1Visibility = 0;
        int commentReactions3Visibility = 0;
        me.mivalix.palao_android.data.Comment reply_comment = null;
        // The field is read once into a local, so the whole pass works on one comment even if the
        // setter runs again.
        me.mivalix.palao_android.data.Comment commentText = mCommentText;
        int commentReactions4Visibility = 0;
        java.lang.CharSequence commentTextToContentText = null;
        java.lang.String reply_commentUserIconUrl = null;
        int commentReactionsVisibility = 0;
        java.lang.String reply_commentUserName = null;
        java.lang.String commentUserName = null;
        me.mivalix.palao_android.data.User commentUser = null;
        java.lang.String commentReactions1Count = null;
        int reply_commentContentTextVisible = 0;
        java.lang.String reply_commentContentText = null;

        // One mask covers the variable bit and the invalidate bit, so either change recomputes
        // every value of the row.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment nothing here runs, and reply_comment and commentUser also
                // stay null, so the null checks below skip every further read.
                if (commentText != null) {
                    // read commentText.toReaction2Visibility()
                    commentReactions2Visibility = commentText.toReaction2Visibility();
                    // read commentText.toReaction1Visibility()
                    commentReactions1Visibility = commentText.toReaction1Visibility();
                    // read commentText.toReaction0Visibility()
                    commentReactions0Visibility = commentText.toReaction0Visibility();
                    // read commentText.toReaction3Visibility()
                    commentReactions3Visibility = commentText.toReaction3Visibility();
                    // read commentText.toReaction4Visibility()
                    commentReactions4Visibility = commentText.toReaction4Visibility();
                    // read commentText.toReaction3Count()
                    commentReactions3Count = commentText.toReaction3Count();
                    // read commentText.toReaction4Count()
                    commentReactions4Count = commentText.toReaction4Count();
                    // read commentText.toReactionsVisibility()
                    commentReactionsVisibility = commentText.toReactionsVisibility();
                    // read commentText.toReaction0Count()
                    commentReactions0Count = commentText.toReaction0Count();
                    // read commentText.toReaction2Count()
                    commentReactions2Count = commentText.toReaction2Count();
                    // read commentText.toReplyCommentVisibility()
                    reply_commentContentTextVisible = commentText.toReplyCommentVisibility();
                    // read commentText.toReaction1Count()
                    commentReactions1Count = commentText.toReaction1Count();
                    // read commentText.toContentText()
                    commentTextToContentText = commentText.toContentText();
                    // read commentText.getReply_comment()
                    reply_comment = commentText.getReply_comment();
                    // read commentText.getUser()
                    commentUser = commentText.getUser();
                    // read commentText.toUserName()
                    commentUserName = commentText.toUserName();
                }


                // Reply text and user are read only when the comment carries a reply_comment;
                // otherwise both stay null and the reply views are bound from null.
                if (reply_comment != null) {
                    // read reply_comment.getContent()
                    reply_commentContentText = reply_comment.getContent();
                    // read reply_comment.getUser()
                    reply_commentUser = reply_comment.getUser();
                }


                // The icon URL stays null when the comment or its user is null.
                if (commentUser != null) {
                    // read commentUser.getIcon_url()
                    commentUserIconUrl = commentUser.getIcon_url();
                }


                // Third level of the chain comment, reply_comment, user; each level runs only if
                // the previous one is non-null, so no read here has a null receiver.
                if (reply_commentUser != null) {
                    // read reply_commentUser.getIcon_url()
                    reply_commentUserIconUrl = reply_commentUser.getIcon_url();
                    // read reply_commentUser.getName()
                    reply_commentUserName = reply_commentUser.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Reaction views are written in pairs: index 0's count text and icon both take
            // commentReactions0Visibility, so each reaction is hidden or shown as a unit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentReactionClickTextView0, commentReactions0Count);
            this.commentReactionClickTextView0.setVisibility(commentReactions0Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentReactionClickTextView2, commentReactions2Count);
            this.commentReactionClickTextView2.setVisibility(commentReactions2Visibility);
            this.commentReactionImageView0.setVisibility(commentReactions0Visibility);
            this.commentReactionImageView1.setVisibility(commentReactions1Visibility);
            this.commentReactionImageView2.setVisibility(commentReactions2Visibility);
            this.commentReactionImageView3.setVisibility(commentReactions3Visibility);
            this.commentReactionImageView4.setVisibility(commentReactions4Visibility);
            // The container's visibility is set independently, so it can hide all reactions
            // regardless of the per-reaction values.
            this.commentReactionLayout.setVisibility(commentReactionsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentReactionTextView1, commentReactions1Count);
            this.commentReactionTextView1.setVisibility(commentReactions1Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentReactionTextView3, commentReactions3Count);
            this.commentReactionTextView3.setVisibility(commentReactions3Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentReactionTextView4, commentReactions4Count);
            this.commentReactionTextView4.setVisibility(commentReactions4Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentTextView, commentTextToContentText);
            // The divider and the reply group share the value from toReplyCommentVisibility, so
            // they always switch together.
            this.commentUnderLine.setVisibility(reply_commentContentTextVisible);
            // Icons go through CustomBinder.roundImageUrl with a URL that is null when the comment
            // or its user is null.
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.commentUserIcon, commentUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentUserName, commentUserName);
            this.replyCommentLayout.setVisibility(reply_commentContentTextVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCommentText, reply_commentContentText);
            // Uses the reply user's URL, null when there is no reply_comment or it has no user.
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.replyCommentUserIcon, reply_commentUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCommentUserName, reply_commentUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commentText
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds one Broadcast to a header layout. setTopicHeader stores it and flags it, and
 * executeBindings later writes the viewer comment text and the comment author's round icon into
 * the views. Dirty state lives in mDirtyFlags under synchronized(this), with bit 0x1 for a new
 * broadcast and 0x2 for a full refresh. Setters only set bits and call requestRebind; the pass
 * reads and clears them. The icon URL comes from a walk from broadcast to comment, then user, then
 * icon URL, and the walk stops at the first null.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class TopicHeaderBindingImpl extends TopicHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 7 hold views that have ids but no bound expression: the player, allow, the
     * no-broadcast image and text, and the button. These match the casts passed to the base
     * constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.youtubePlayerViewNoSound, 3);
        sViewsWithIds.put(R.id.allow, 4);
        sViewsWithIds.put(R.id.noBroadCastImageTopicHeader, 5);
        sViewsWithIds.put(R.id.noBroadCastTextTopicHeader, 6);
        sViewsWithIds.put(R.id.broadCastButtonTopicHeader, 7);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;

    private long mDirtyFlags = -1L;

    public TopicHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array length, slots 0 to 7. Slot 0 is the root RoundKornerFrameLayout
        // itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TopicHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.jcminarro.roundkornerlayout.RoundKornerFrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[3]
            );
        // Slot 1 is the image view that shows the comment author's icon. The base class has no
        // field for it, so it is reachable only through this field.
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.topicHeaderLayout.setTag(null);
        this.viewerCommentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright; any pending 0x1 bit is not needed, because either bit
                // triggers the full pass.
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
        // Only BR.topicHeader is accepted. Any other id returns false, and a non-Broadcast value
        // fails the cast.
        if (BR.topicHeader == variableId) {
            setTopicHeader((me.mivalix.palao_android.data.Broadcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTopicHeader(@Nullable me.mivalix.palao_android.data.Broadcast TopicHeader) {
        this.mTopicHeader = TopicHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topicHeader);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered with a local field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock lets a setter that runs during this pass mark the
        // binding dirty again and request another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the whole pass works on one consistent Broadcast even if the
        // setter runs meanwhile.
        me.mivalix.palao_android.data.Broadcast topicHeader = this.mTopicHeader;
        java.lang.String topicHeaderViewerCommentText = null;
        me.mivalix.palao_android.data.BroadcastComment topicHeaderComment = null;
        me.mivalix.palao_android.data.User topicHeaderCommentUser = null;
        java.lang.String topicHeaderCommentUserIconUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if (topicHeader != null) {
                    // read topicHeader.viewerCommentText()
                    topicHeaderViewerCommentText = topicHeader.viewerCommentText();
                    // read topicHeader.getComment()
                    topicHeaderComment = topicHeader.getComment();
                }
                // Each step checks the result of the step before. A Broadcast without a comment,
                // or a comment without a user, gives a null URL instead of a NullPointerException.
                // For example, if getComment() returns null, the text is still set from
                // viewerCommentText() and roundImageUrl receives null.
                if (topicHeaderComment != null) {
                    // read topicHeader.getComment().getUser()
                    topicHeaderCommentUser = topicHeaderComment.getUser();
                }
                if (topicHeaderCommentUser != null) {
                    // read topicHeader.getComment().getUser().getIcon_url()
                    topicHeaderCommentUserIconUrl = topicHeaderCommentUser.getIcon_url();
                }
        }
        // Both views are written whenever either bit is set, so a full refresh and a new broadcast
        // behave the same.
        if ((dirtyFlags & 0x3L) != 0) {


                me.mivalix.palao_android.CustomBinder.roundImageUrl(this.mboundView1, topicHeaderCommentUserIconUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewerCommentText, topicHeaderViewerCommentText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): topicHeader
        flag 1 (0x2L): null
    flag mapping end*/
}

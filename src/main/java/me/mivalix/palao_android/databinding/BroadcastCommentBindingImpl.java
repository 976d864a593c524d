/*
 * Binds one broadcast comment to a row layout: the comment's content goes to a text view, its
 * user's icon URL goes to an image view through CustomBinder.roundImageUrl, and the value of
 * toUserName() goes to a name view. Setting the comment or calling invalidateAll sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * object's lock, reads each value with null checks, and then writes all three views. No fields
 * inside the comment are observed, so changes to it only show once the comment is set again or the
 * binding is invalidated.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class BroadcastCommentBindingImpl extends BroadcastCommentBinding  {

    /**
     * Null because the layout has no include tags to resolve into nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The view with id broadcastCommentTextLayout has no binding tag, so it is found by id and
        // placed in slot 4 of the bindings array. Slots 0 to 3 come from the layout's binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.broadcastCommentTextLayout, 4);
    }

    public BroadcastCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a five-slot array, so the array size
        // must cover every tag index and every id index (0 to 4).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BroadcastCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange has nothing
        // to handle. The casts must follow the superclass parameter order: slot 0 is the root
        // item, slot 4 is the text layout, and slots 3, 1 and 2 are the text, icon and name views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Each view found by its binding tag has that tag cleared so it no longer holds the lookup
        // marker. The id-found text layout was never tagged, so it is skipped.
        this.broadcastCommentTextItem.setTag(null);
        this.broadcastCommentTextView.setTag(null);
        this.broadcastCommentUserIcon.setTag(null);
        this.broadcastCommentUserName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x2 so that the first pass fills the views
        // even if no comment is ever set. In that case every value is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 bit is dropped. That is
                // harmless because executeBindings tests both bits with the same 0x3 mask and
                // rereads everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction until the first executeBindings, because
            // invalidateAll leaves 0x2 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.broadcastComment, so a caller can tell that the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.broadcastComment == variableId) {
            setBroadcastComment((me.mivalix.palao_android.data.BroadcastComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBroadcastComment(@Nullable me.mivalix.palao_android.data.BroadcastComment BroadcastComment) {
        // The reference is written outside the lock and only the flag update is synchronized.
        // executeBindings reads mBroadcastComment after it has copied the flags.
        this.mBroadcastComment = BroadcastComment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told about the property before the rebind is scheduled.
        notifyPropertyChanged(BR.broadcastComment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed local fields (count 0 in the constructor), so no field change ever
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // this pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String broadcastCommentUserNameToUserName = null;
        me.mivalix.palao_android.data.BroadcastComment broadcastComment = mBroadcastComment;
        java.lang.String broadcastCommentUser1IconUrl = null;
        me.mivalix.palao_android.data.User broadcastCommentUser = null;
        java.lang.String broadcastCommentContent = null;

        // Bit 0x1 means the comment was set and bit 0x2 means invalidateAll ran. For example,
        // setting a comment before the first pass gives 0x2 | 0x1 = 0x3, and either bit alone also
        // passes the mask, so all three views are rewritten each time.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment the name, user and content stay null, so both texts are
                // cleared and roundImageUrl receives null.
                if (broadcastComment != null) {
                    // read broadcastComment.toUserName()
                    broadcastCommentUserNameToUserName = broadcastComment.toUserName();
                    // read broadcastComment.user
                    broadcastCommentUser = broadcastComment.getUser();
                    // read broadcastComment.content
                    broadcastCommentContent = broadcastComment.getContent();
                }


                // A comment without a user leaves the icon URL null even when the content and name
                // are present.
                if (broadcastCommentUser != null) {
                    // read broadcastComment.user.icon_url
                    broadcastCommentUser1IconUrl = broadcastCommentUser.getIcon_url();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.broadcastCommentTextView, broadcastCommentContent);
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.broadcastCommentUserIcon, broadcastCommentUser1IconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.broadcastCommentUserName, broadcastCommentUserNameToUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): broadcastComment
        flag 1 (0x2L): null
    flag mapping end*/
}

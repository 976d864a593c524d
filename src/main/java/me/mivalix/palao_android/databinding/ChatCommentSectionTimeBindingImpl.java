/*
 * Concrete binding for the chat comment time row: it takes the FrameLayout root and its TextView
 * from mapBindings, then copies the ChatComment's content into the TextView whenever a rebind
 * runs. Setting the comment or calling invalidateAll raises a bit in mDirtyFlags and schedules a
 * rebind. executeBindings later snapshots and clears those bits under the object's lock and, if
 * either bit was set, reads the comment and pushes its text.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.data.ChatComment;

public class ChatCommentSectionTimeBindingImpl extends ChatCommentSectionTimeBinding  {

    /**
     * Both static tables are null: this layout includes no other layouts and gives mapBindings no
     * extra id table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout timeLayout;

    public ChatCommentSectionTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the FrameLayout root and index 1 the TextView, as the private
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ChatCommentSectionTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag mapBindings read on each view, so the tags are free after construction.
        this.chatCommentSectionTimeText.setTag(null);
        this.timeLayout = (android.widget.FrameLayout) bindings[0];
        this.timeLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x2 and schedules the first bind, so the
        // view is filled even before any comment is set.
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
        // Any other BR id returns false, letting generic callers see that the variable does not
        // belong to this layout.
        if (BR.chatCommentSectionTime == variableId) {
            setChatCommentSectionTime((ChatComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatCommentSectionTime(@Nullable ChatComment ChatCommentSectionTime) {
        this.mChatCommentSectionTime = ChatCommentSectionTime;
        synchronized(this) {
            // Example: after construction the flags are 0x2; setting a comment makes them 0x3, and
            // executeBindings sees 0x3 & 0x3 != 0 and rebinds.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatCommentSectionTime);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes 0 local fields), so a field
        // change never triggers a rebind here.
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
        java.lang.String chatCommentSectionTimeToTimeText = null;
        me.mivalix.palao_android.data.ChatComment chatCommentSectionTime = mChatCommentSectionTime;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null comment leaves the text null, and that null is still pushed to the
                // TextView below.
                if (chatCommentSectionTime != null) {
                    // read chatCommentSectionTime.getContent()
                    chatCommentSectionTimeToTimeText = chatCommentSectionTime.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatCommentSectionTimeText, chatCommentSectionTimeToTimeText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatCommentSectionTime
        flag 1 (0x2L): null
    flag mapping end*/
}

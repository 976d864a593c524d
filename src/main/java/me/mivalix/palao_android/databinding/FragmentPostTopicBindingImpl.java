/*
 * Shows a Community's icon and name on the post-topic screen. setPostTopicCommunity stores the
 * community and raises bit 0x1. executeBindings later takes the bits under the instance lock,
 * reads url and name, and writes them into the image in slot 1 and the text in slot 2. With a null
 * community both values stay null and are still passed on to the views.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;

/**
 * Binds the postTopicCommunity variable (BR 18) onto fragment_post_topic: the community icon in
 * slot 1 and its name in slot 2. Bit 0x1 marks the community as changed and 0x2 a full rebind.
 */
public class FragmentPostTopicBindingImpl extends FragmentPostTopicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table: the three views are found only through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2, so the
     * binding reads as pending from the start.
     */
    private long mDirtyFlags = -1L;

    public FragmentPostTopicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root in slot 0 and the two bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPostTopicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first bind, so the views are written before any community is set.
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
        // Only the postTopicCommunity id is accepted. Any other id returns false and leaves the
        // binding unchanged.
        boolean variableSet = true;
        if (BR.postTopicCommunity == variableId) {
            setPostTopicCommunity((me.mivalix.palao_android.data.Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is raised, so a bind that sees 0x1 also sees the new
     * community. Setting the same community again still causes a full rebind.
     */
    public void setPostTopicCommunity(@Nullable me.mivalix.palao_android.data.Community PostTopicCommunity) {
        this.mPostTopicCommunity = PostTopicCommunity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.postTopicCommunity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags in one locked step means a setter running during the bind
        // leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.Community postTopicCommunity = mPostTopicCommunity;
        java.lang.String postTopicCommunityUrl = null;
        java.lang.String postTopicCommunityName = null;

        // Example: after construction and one setter call the flags are 0x2 | 0x1 = 0x3. Masked
        // with 0x3 this is non-zero, so url and name are read once.
        if ((dirtyFlags & 0x3L) != 0) {

                if (postTopicCommunity != null) {
                    // read postTopicCommunity.url
                    postTopicCommunityUrl = postTopicCommunity.getUrl();
                    // read postTopicCommunity.name
                    postTopicCommunityName = postTopicCommunity.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The community's url goes to the rounded-corner loader; a null url is passed
                // through as it is.
                me.mivalix.palao_android.CustomBinder.roundCornerCenterCropImageUrl(this.mboundView1, postTopicCommunityUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, postTopicCommunityName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): postTopicCommunity
        flag 1 (0x2L): null
    flag mapping end*/
}

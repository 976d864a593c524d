package me.mivalix.palao_android.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

@SuppressLint("RestrictedApi")
public class CommunityBindingImpl extends CommunityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // communityImageLayout has an id but no expression, so it gets slot 4 in the bindings
        // array, which the constructor passes on as the frame layout.
        sViewsWithIds.put(R.id.communityImageLayout, 4);
    }
    @NonNull
    private final TextView mboundView3;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CommunityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 slots: 0 root layout, 1 image, 2 name, 3 unread count text, 4 image
        // frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommunityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.mivalix.palao_android.view.SquareImageView) bindings[1]
            , (com.jcminarro.roundkornerlayout.RoundKornerFrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.communityImage.setTag(null);
        this.communityItem.setTag(null);
        this.communityName.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even if setCommunity is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and bit 0x1 means the community changed;
                // executeBindings tests both with the 0x3 mask.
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
        if (BR.community == variableId) {
            setCommunity((me.mivalix.palao_android.data.Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommunity(@Nullable me.mivalix.palao_android.data.Community Community) {
        this.mCommunity = Community;
        synchronized(this) {
            // The lock keeps this OR from racing with executeBindings, which reads and clears the
            // flags under the same monitor.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.community);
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
            // Read and clear in one locked step, so a change made while binding sets new bits and
            // gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int communityUnreadCountToUnreadCountVisibility = 0;
        java.lang.String communityUrl = null;
        java.lang.String communityName = null;
        java.lang.String communityUnreadCountToUnreadCount = null;
        me.mivalix.palao_android.data.Community community = mCommunity;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null community the image gets a null url, both texts get null, and
                // visibility stays 0, which is View.VISIBLE.
                if (community != null) {
                    // read community.url
                    communityUrl = community.getUrl();
                    // read community.name
                    communityName = community.getName();
                    // read community.toUnreadCountVisibility()
                    communityUnreadCountToUnreadCountVisibility = community.toUnreadCountVisibility();
                    // read community.toUnreadCount()
                    communityUnreadCountToUnreadCount = community.toUnreadCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            me.mivalix.palao_android.CustomBinder.roundCornerCenterCropImageUrl2(this.communityImage, communityUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.communityName, communityName);
            this.mboundView3.setVisibility(communityUnreadCountToUnreadCountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, communityUnreadCountToUnreadCount);
        }
    }
}

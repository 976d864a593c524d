package me.mivalix.palao_android.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;

@SuppressLint("RestrictedApi")
public class CommunityOfSearchCommunity2BindingImpl extends CommunityOfSearchCommunity2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view with an id also carries an expression, so no extra id-only slots are mapped.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CommunityOfSearchCommunity2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root layout, 1 icon, 2 name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CommunityOfSearchCommunity2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.communityIconOfSearchCommunity2.setTag(null);
        this.communityNameOfSearchCommunity2.setTag(null);
        this.communityOfSearchCommunity2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full rebind; 0x1 marks a new community; either one passes the
                // 0x3 test.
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
        // 35 is the id this layout uses for its community; any other id returns false so callers
        // can tell the variable was not set here.
        if (BR.communityOfSearchCommunity2 == variableId) {
            setCommunityOfSearchCommunity2((me.mivalix.palao_android.data.Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommunityOfSearchCommunity2(@Nullable me.mivalix.palao_android.data.Community CommunityOfSearchCommunity2) {
        this.mCommunityOfSearchCommunity2 = CommunityOfSearchCommunity2;
        synchronized(this) {
            // Set under the lock so it cannot interleave with the read-and-clear in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.communityOfSearchCommunity2);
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
            // Snapshot and clear together, so updates arriving mid-bind schedule a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.Community communityOfSearchCommunity2 = mCommunityOfSearchCommunity2;
        java.lang.String communityOfSearchCommunity2UrlCommunityOfSearchCommunity2NameCommunityOfSearchCommunity2Url = null;
        java.lang.String communityOfSearchCommunity2Name = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null community leaves both strings null, so the icon loader gets a null url
                // and the name is cleared.
                if (communityOfSearchCommunity2 != null) {
                    // read CommunityOfSearchCommunity2.name
                    communityOfSearchCommunity2Name = communityOfSearchCommunity2.getName();
                    // read CommunityOfSearchCommunity2.url
                    communityOfSearchCommunity2UrlCommunityOfSearchCommunity2NameCommunityOfSearchCommunity2Url = communityOfSearchCommunity2.getUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the url is passed to the icon loader, despite the long local name.
            me.mivalix.palao_android.CustomBinder.roundCornerCenterCropImageUrl(this.communityIconOfSearchCommunity2, communityOfSearchCommunity2UrlCommunityOfSearchCommunity2NameCommunityOfSearchCommunity2Url);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.communityNameOfSearchCommunity2, communityOfSearchCommunity2Name);
        }
    }
}

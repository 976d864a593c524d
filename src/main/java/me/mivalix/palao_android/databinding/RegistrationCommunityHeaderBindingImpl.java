/*
 * Shows a Community at the top of the registration list: its icon, name and description, and a
 * button whose label and background come from the community. The setter is reached under two
 * variable ids and raises bit 0x1. executeBindings later takes the bits under the instance lock,
 * reads five values and writes them into slots 1 to 4. A null community leaves every value null,
 * which empties the texts and clears the button background.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;

/**
 * Binds the registrationCommunityHeader variable onto registration_community_header: the
 * community icon, name and description, and the registration button's label and background.
 * Bit 0x1 marks the community as changed and 0x2 a full rebind.
 */
public class RegistrationCommunityHeaderBindingImpl extends RegistrationCommunityHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table: all five views are found through their binding tags.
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
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = -1L;

    public RegistrationCommunityHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and four bound views, where the button in slot 4 takes two values.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RegistrationCommunityHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Forces a first bind, so the header is written even before a community arrives.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2, which the 0x3 mask treats like a changed community.
     */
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
        // Either id ends in the same setter; any other id returns false.
        boolean variableSet = true;
        // BR.community is the id
        // RegistrationCommunityRecyclerViewAdapter sets the header's community with.
        if (BR.registrationCommunityHeader == variableId || BR.community == variableId) {
            setRegistrationCommunityHeader((me.mivalix.palao_android.data.Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Whichever id was used, the change is announced under registrationCommunityHeader only. The
     * field is written before the bit is raised, so a bind that sees 0x1 also sees the new
     * community.
     */
    public void setRegistrationCommunityHeader(@Nullable me.mivalix.palao_android.data.Community RegistrationCommunityHeader) {
        this.mRegistrationCommunityHeader = RegistrationCommunityHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.registrationCommunityHeader);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter called during binding
        // schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.Community registrationCommunityHeader = mRegistrationCommunityHeader;
        java.lang.String registrationCommunityHeaderUrl = null;
        java.lang.String registrationCommunityHeaderName = null;
        java.lang.String registrationCommunityHeaderDescription = null;
        java.lang.String registrationCommunityHeaderToRegistrationButtonText = null;
        android.graphics.drawable.Drawable registrationCommunityHeaderToRegistrationButtonBackground = null;

        // Example: construction followed by one setter call gives flags 0x3; masked with 0x3 this
        // is non-zero, so all five values are read once.
        if ((dirtyFlags & 0x3L) != 0) {

                if (registrationCommunityHeader != null) {
                    // read registrationCommunityHeader.url
                    registrationCommunityHeaderUrl = registrationCommunityHeader.getUrl();
                    // read registrationCommunityHeader.name
                    registrationCommunityHeaderName = registrationCommunityHeader.getName();
                    // read registrationCommunityHeader.description
                    registrationCommunityHeaderDescription = registrationCommunityHeader.getDescription();
                    // read registrationCommunityHeader.toRegistrationButtonText()
                    registrationCommunityHeaderToRegistrationButtonText = registrationCommunityHeader.toRegistrationButtonText();
                    // read registrationCommunityHeader.toRegistrationButtonBackground()
                    registrationCommunityHeaderToRegistrationButtonBackground = registrationCommunityHeader.toRegistrationButtonBackground();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                me.mivalix.palao_android.CustomBinder.roundCornerCenterCropImageUrl(this.mboundView1, registrationCommunityHeaderUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, registrationCommunityHeaderName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, registrationCommunityHeaderDescription);
                // The label and the background both come from the community, and they set separate
                // properties of the same view. A null drawable removes the button's background.
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4, registrationCommunityHeaderToRegistrationButtonBackground);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, registrationCommunityHeaderToRegistrationButtonText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): registrationCommunityHeader
        flag 1 (0x2L): null
    flag mapping end*/
}

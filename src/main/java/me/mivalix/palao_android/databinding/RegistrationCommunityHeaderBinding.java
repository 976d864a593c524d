package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.data.Community;

/**
 * Base type for R.layout.registration_community_header. It holds the community whose topics the
 * registration screen lists; RegistrationCommunityHeaderBindingImpl shows it.
 */
public abstract class RegistrationCommunityHeaderBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected Community mRegistrationCommunityHeader;

    protected RegistrationCommunityHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

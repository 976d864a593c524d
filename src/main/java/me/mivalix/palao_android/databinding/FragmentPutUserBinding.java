/*
 * Declares the bindable user for the profile-edit layout and its setter contract. It also inflates
 * fragment_put_user into this binding type using the library's default component.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.User;

/**
 * Base type for R.layout.fragment_put_user. It holds the user being edited;
 * FragmentPutUserBindingImpl shows the icon, name, id and introduction.
 */
public abstract class FragmentPutUserBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected User mEditUser;

    protected FragmentPutUserBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * FragmentPutUserBindingImpl stores the user, raises a dirty bit and schedules a rebind.
     */
    public abstract void setEditUser(@Nullable User editUser);

    @Nullable
    public User getEditUser() {
        // Returns the last user set, or null before any set.
        return mEditUser;
    }

    @NonNull
    public static FragmentPutUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true and root is non-null, the inflated view is added to root.
        return (FragmentPutUserBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_put_user, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

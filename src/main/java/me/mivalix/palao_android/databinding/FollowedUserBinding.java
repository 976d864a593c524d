package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.User;

/**
 * Holds the views of followed_user that have ids and the bound User; the Impl subclass applies
 * name, id, icon and follow state.
 */
public abstract class FollowedUserBinding extends ViewDataBinding {
    @NonNull
    public final TextView followedInfo;
    @NonNull
    public final ConstraintLayout followedUser;
    @NonNull
    public final ImageView followedUserIcon;
    @NonNull
    public final TextView followedUserName;
    @NonNull
    public final TextView followedUserUid;
    @Bindable
    protected User mFollowedUser;

    protected FollowedUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView followedInfo
        , ConstraintLayout followedUser
        , ImageView followedUserIcon
        , TextView followedUserName
        , TextView followedUserUid
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followedInfo = followedInfo;
        this.followedUser = followedUser;
        this.followedUserIcon = followedUserIcon;
        this.followedUserName = followedUserName;
        this.followedUserUid = followedUserUid;
    }

    /**
     * Implementations store the user and request a rebind; null is allowed and empties the row.
     */
    public abstract void setFollowedUser(@Nullable User user);

    @Nullable
    public User getFollowedUser() { return mFollowedUser; }

    /**
     * Uses the default component from DataBindingUtil; the deprecated overloads take one
     * explicitly.
     */
    public static FollowedUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowedUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.followed_user, root, attachToRoot, bindingComponent);
    }

    public static FollowedUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowedUserBinding inflate(LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached with no parent, so the caller must attach the returned root.
        return ViewDataBinding.<FollowedUserBinding>inflateInternal(inflater, R.layout.followed_user, null, false, bindingComponent);
    }

    public static FollowedUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowedUserBinding bind(View view, @Nullable Object bindingComponent) {
        // The view must come from the followed_user layout for the cast to hold.
        return (FollowedUserBinding)bind(bindingComponent, view, R.layout.followed_user);
    }
}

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
 * Holds the views of follower_user that have ids and the bound User; subclasses apply the user to
 * them.
 */
public abstract class FollowerUserBinding extends ViewDataBinding {
    @NonNull
    public final TextView followerInfo;
    @NonNull
    public final ConstraintLayout followerUser;
    @NonNull
    public final ImageView followerUserIcon;
    @NonNull
    public final TextView followerUserName;
    @NonNull
    public final TextView followerUserUid;
    @Bindable
    protected User mFollowerUser;

    protected FollowerUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView followerInfo
        , ConstraintLayout followerUser
        , ImageView followerUserIcon
        , TextView followerUserName
        , TextView followerUserUid
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followerInfo = followerInfo;
        this.followerUser = followerUser;
        this.followerUserIcon = followerUserIcon;
        this.followerUserName = followerUserName;
        this.followerUserUid = followerUserUid;
    }

    /**
     * Implementations store the user and request a rebind; null is allowed and empties the row.
     */
    public abstract void setFollowerUser(@Nullable User user);

    @Nullable
    public User getFollowerUser() { return mFollowerUser; }

    /**
     * Uses the default component from DataBindingUtil; the deprecated overloads take one
     * explicitly.
     */
    public static FollowerUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowerUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.follower_user, root, attachToRoot, bindingComponent);
    }

    public static FollowerUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowerUserBinding inflate(LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached with no parent, so the caller must attach the returned root.
        return ViewDataBinding.<FollowerUserBinding>inflateInternal(inflater, R.layout.follower_user, null, false, bindingComponent);
    }

    public static FollowerUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FollowerUserBinding bind(View view, @Nullable Object bindingComponent) {
        // The view must come from the follower_user layout for the cast to hold.
        return (FollowerUserBinding)bind(bindingComponent, view, R.layout.follower_user);
    }
}

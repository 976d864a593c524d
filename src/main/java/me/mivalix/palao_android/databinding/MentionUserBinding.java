/*
 * Typed binding for the mention_user layout. It exposes the cancel ImageView and the user name
 * TextView and holds the mentioned User as a @Bindable variable. All static factories end in
 * ViewDataBinding.inflateInternal or bind with R.layout.mention_user, and the undeprecated ones
 * pass DataBindingUtil's default component. setMentionUser is left to the concrete binding.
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

public abstract class MentionUserBinding extends ViewDataBinding {
    /**
     * Public, so callers reach the cancel view directly. The binding variables do not drive it.
     */
    @NonNull
    public final android.widget.ImageView mentionUserCancelButton;
    @NonNull
    public final android.widget.TextView mentionUserName;
    /**
     * Null until setMentionUser is called. getMentionUser returns the last stored value.
     */
    @Nullable
    @Bindable
    protected User mMentionUser;

    /**
     * Stores the two views in the order given: cancel button, then name.
     */
    protected MentionUserBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView mentionUserCancelButton, android.widget.TextView mentionUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mentionUserCancelButton = mentionUserCancelButton;
        this.mentionUserName = mentionUserName;
    }
    public abstract void setMentionUser(@Nullable User mentionUser);

    @Nullable
    public User getMentionUser() {
        return mMentionUser;
    }

    /**
     * With attachToRoot true, the inflated root is added to the given parent. Otherwise the parent
     * only supplies layout params.
     */
    @NonNull
    public static MentionUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MentionUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                       @Nullable Object bindingComponent) {
        return (MentionUserBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mention_user, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, returning a detached root.
     */
    @NonNull
    public static MentionUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MentionUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MentionUserBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mention_user, null, false, bindingComponent);
    }
    @NonNull
    public static MentionUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MentionUserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MentionUserBinding)bind(bindingComponent, view, R.layout.mention_user);
    }
}

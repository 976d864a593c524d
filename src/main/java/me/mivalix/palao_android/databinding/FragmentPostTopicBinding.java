/*
 * Declares the bindable community for the post-topic layout and the setter that implementations
 * must provide. It also inflates fragment_post_topic into this binding type using the library's
 * default component.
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
import me.mivalix.palao_android.data.Community;

/**
 * Base type for R.layout.fragment_post_topic. It holds the community the topic is posted to;
 * FragmentPostTopicBindingImpl shows its icon and name.
 */
public abstract class FragmentPostTopicBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected Community mPostTopicCommunity;

    protected FragmentPostTopicBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * FragmentPostTopicBindingImpl stores the value, raises a dirty bit and schedules a rebind.
     */
    public abstract void setPostTopicCommunity(@Nullable Community postTopicCommunity);

    @Nullable
    public Community getPostTopicCommunity() {
        // Returns whatever was last set, or null before any set.
        return mPostTopicCommunity;
    }

    @NonNull
    public static FragmentPostTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true and root is non-null, the inflated view is added to root.
        return (FragmentPostTopicBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_post_topic, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

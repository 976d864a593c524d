package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Community;

/**
 * Holds the single text view of community_section and the bound Community; the Impl subclass
 * applies the name to it.
 */
public abstract class CommunitySectionBinding extends ViewDataBinding {
    @NonNull
    public final TextView communitySectionText;
    @Bindable
    protected Community mCommunity;

    protected CommunitySectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView communitySectionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.communitySectionText = communitySectionText;
    }

    /**
     * Implementations store the value and request a rebind; null clears the text.
     */
    public abstract void setCommunity(@Nullable Community community);

    @Nullable
    public Community getCommunity() { return mCommunity; }

    /**
     * Uses the default component from DataBindingUtil; the deprecated overloads take one
     * explicitly.
     */
    public static CommunitySectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommunitySectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.community_section, root, attachToRoot, bindingComponent);
    }

    public static CommunitySectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommunitySectionBinding inflate(LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached with no parent; the caller attaches the root.
        return ViewDataBinding.<CommunitySectionBinding>inflateInternal(inflater, R.layout.community_section, null, false, bindingComponent);
    }

    public static CommunitySectionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommunitySectionBinding bind(View view, @Nullable Object bindingComponent) {
        // The view must come from the community_section layout for the cast to hold.
        return (CommunitySectionBinding)bind(bindingComponent, view, R.layout.community_section);
    }
}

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
import me.mivalix.palao_android.data.Community;

/**
 * Holds the views of community_of_search_community2 that have ids, plus the bound Community; the
 * Impl subclass fills these and applies the values.
 */
public abstract class CommunityOfSearchCommunity2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView communityIconOfSearchCommunity2;
    @NonNull
    public final TextView communityNameOfSearchCommunity2;
    @NonNull
    public final ConstraintLayout communityOfSearchCommunity2;
    @Bindable
    protected Community mCommunityOfSearchCommunity2;

    protected CommunityOfSearchCommunity2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView communityIconOfSearchCommunity2
        , TextView communityNameOfSearchCommunity2
        , ConstraintLayout communityOfSearchCommunity2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.communityIconOfSearchCommunity2 = communityIconOfSearchCommunity2;
        this.communityNameOfSearchCommunity2 = communityNameOfSearchCommunity2;
        this.communityOfSearchCommunity2 = communityOfSearchCommunity2;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind; null is allowed and
     * clears the views on the next pass.
     */
    public abstract void setCommunityOfSearchCommunity2(@Nullable Community community);

    @Nullable
    public Community getCommunityOfSearchCommunity2() { return mCommunityOfSearchCommunity2; }

    /**
     * Uses the default component set through DataBindingUtil; the deprecated overloads take the
     * component explicitly.
     */
    public static CommunityOfSearchCommunity2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommunityOfSearchCommunity2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.community_of_search_community2, root, attachToRoot, bindingComponent);
    }

    public static CommunityOfSearchCommunity2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommunityOfSearchCommunity2Binding inflate(LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given and nothing is attached, so the caller must add the returned root to
        // a view tree itself.
        return ViewDataBinding.<CommunityOfSearchCommunity2Binding>inflateInternal(inflater, R.layout.community_of_search_community2, null, false, bindingComponent);
    }

    public static CommunityOfSearchCommunity2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommunityOfSearchCommunity2Binding bind(View view, @Nullable Object bindingComponent) {
        // The view must come from the community_of_search_community2 layout for the cast to hold.
        return (CommunityOfSearchCommunity2Binding)bind(bindingComponent, view, R.layout.community_of_search_community2);
    }
}

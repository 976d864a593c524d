/*
 * Typed binding for the line_of_search_community2 layout, holding a @Bindable Community and
 * exposing no view fields. Its static factories all end in ViewDataBinding.inflateInternal or bind
 * with that layout's id, and the undeprecated ones pass DataBindingUtil's default component.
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

public abstract class LineOfSearchCommunity2Binding extends ViewDataBinding {
    /**
     * Null until setCommunity stores a value. getCommunity returns whatever was stored last.
     */
    @Nullable
    @Bindable
    protected Community mCommunity;

    protected LineOfSearchCommunity2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Abstract so the concrete binding decides how a new community reaches the views.
     */
    public abstract void setCommunity(@Nullable Community community);

    @Nullable
    public Community getCommunity() {
        return mCommunity;
    }

    /**
     * Forwards with the default component. With attachToRoot true, the inflated root is added to
     * the given parent.
     */
    @NonNull
    public static LineOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LineOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                       @Nullable Object bindingComponent) {
        return (LineOfSearchCommunity2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.line_of_search_community2, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent, so the root view is returned unattached.
     */
    @NonNull
    public static LineOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LineOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (LineOfSearchCommunity2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.line_of_search_community2, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static LineOfSearchCommunity2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the view came from line_of_search_community2.
     */
    @NonNull
    @Deprecated
    public static LineOfSearchCommunity2Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LineOfSearchCommunity2Binding)bind(bindingComponent, view, R.layout.line_of_search_community2);
    }
}

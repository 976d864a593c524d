/*
 * Holds the view handles and the bound User for the user_of_search_community2 layout, plus static
 * helpers that inflate that layout or attach to an existing view and return the binding. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated ones,
 * which call inflateInternal with the layout resource. Storing the user and triggering a rebind is
 * left to the subclass's setter.
 */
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

public abstract class UserOfSearchCommunity2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView followedUserIcon;

  @NonNull
  public final TextView followedUserName;

  @NonNull
  public final TextView followedUserUid;

  @NonNull
  public final ConstraintLayout userOfSearchCommunity2;

  /**
   * Kept here so getUserOfSearchCommunity2 can return it; the subclass setter writes it.
   */
  @Bindable
  protected User mUserOfSearchCommunity2;

  protected UserOfSearchCommunity2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView followedUserIcon, TextView followedUserName, TextView followedUserUid,
      ConstraintLayout userOfSearchCommunity2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followedUserIcon = followedUserIcon;
    this.followedUserName = followedUserName;
    this.followedUserUid = followedUserUid;
    this.userOfSearchCommunity2 = userOfSearchCommunity2;
  }

  public abstract void setUserOfSearchCommunity2(@Nullable User userOfSearchCommunity2);

  @Nullable
  public User getUserOfSearchCommunity2() {
    return mUserOfSearchCommunity2;
  }

  @NonNull
  public static UserOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is used for layout parameters; the view is added to it only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserOfSearchCommunity2Binding>inflateInternal(inflater, R.layout.user_of_search_community2, root, attachToRoot, component);
  }

  @NonNull
  public static UserOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserOfSearchCommunity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the binding's root
    // view itself.
    return ViewDataBinding.<UserOfSearchCommunity2Binding>inflateInternal(inflater, R.layout.user_of_search_community2, null, false, component);
  }

  public static UserOfSearchCommunity2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserOfSearchCommunity2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from user_of_search_community2, since the base bind
    // call is keyed by that layout resource.
    return (UserOfSearchCommunity2Binding)bind(component, view, R.layout.user_of_search_community2);
  }
}

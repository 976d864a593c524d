/*
 * Holds the Community for the user_registration_community layout and offers static helpers that
 * inflate that layout or bind an existing view of it. No view fields are declared, so the subclass
 * keeps every view itself. The setter is abstract, and the getter returns the last stored value,
 * which may be null.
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

public abstract class UserRegistrationCommunityBinding extends ViewDataBinding {
  @Bindable
  protected Community mUserRegistrationCommunity;

  protected UserRegistrationCommunityBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUserRegistrationCommunity(@Nullable Community userRegistrationCommunity);

  @Nullable
  public Community getUserRegistrationCommunity() {
    return mUserRegistrationCommunity;
  }

  @NonNull
  public static UserRegistrationCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and defers to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserRegistrationCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserRegistrationCommunityBinding>inflateInternal(inflater, R.layout.user_registration_community, root, attachToRoot, component);
  }

  @NonNull
  public static UserRegistrationCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserRegistrationCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and unattached; the caller must add the root view.
    return ViewDataBinding.<UserRegistrationCommunityBinding>inflateInternal(inflater, R.layout.user_registration_community, null, false, component);
  }

  public static UserRegistrationCommunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserRegistrationCommunityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from user_registration_community.
    return (UserRegistrationCommunityBinding)bind(component, view, R.layout.user_registration_community);
  }
}

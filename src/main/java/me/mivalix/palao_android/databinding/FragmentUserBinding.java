/*
 * Declares the typed view holder for the user profile layout. It exposes that layout's views as
 * public final fields and keeps one bindable User slot, whose setter is left abstract for a
 * concrete subclass. Static factories either inflate fragment_user or wrap an already inflated
 * view, and callers then supply the profile through setUser.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.User;

public abstract class FragmentUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView clause;

  @NonNull
  public final ImageView userCover;

  @NonNull
  public final TextView userDescription;

  @NonNull
  public final Button userEditProfileButton;

  @NonNull
  public final Button userFollowButton;

  @NonNull
  public final TextView userFollowedCount;

  @NonNull
  public final TextView userFollowedText;

  @NonNull
  public final TextView userFollowersCount;

  @NonNull
  public final TextView userFollowersText;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RecyclerView userRegistrationCommunityRecyclerView;

  @NonNull
  public final View userUndeLine;

  /**
   * User last passed to setUser; getUser returns it, or null if none has been set.
   */
  @Bindable
  protected User mUser;

  /**
   * Each view arrives already found and cast; the fields are final, so the view set is fixed for
   * the binding's lifetime.
   */
  protected FragmentUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clause, ImageView userCover, TextView userDescription, Button userEditProfileButton,
      Button userFollowButton, TextView userFollowedCount, TextView userFollowedText,
      TextView userFollowersCount, TextView userFollowersText, ImageView userIcon, TextView userId,
      TextView userName, RecyclerView userRegistrationCommunityRecyclerView, View userUndeLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clause = clause;
    this.userCover = userCover;
    this.userDescription = userDescription;
    this.userEditProfileButton = userEditProfileButton;
    this.userFollowButton = userFollowButton;
    this.userFollowedCount = userFollowedCount;
    this.userFollowedText = userFollowedText;
    this.userFollowersCount = userFollowersCount;
    this.userFollowersText = userFollowersText;
    this.userIcon = userIcon;
    this.userId = userId;
    this.userName = userName;
    this.userRegistrationCommunityRecyclerView = userRegistrationCommunityRecyclerView;
    this.userUndeLine = userUndeLine;
  }

  /**
   * Abstract so the concrete binding can store the user, mark it dirty and schedule a rebind; null
   * clears the profile views.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  /**
   * Supplies DataBindingUtil's default component and inflates under root, attaching only if
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, R.layout.fragment_user, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, R.layout.fragment_user, null, false, component);
  }

  /**
   * Wraps an existing view that must be the root of fragment_user.
   */
  public static FragmentUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserBinding)bind(component, view, R.layout.fragment_user);
  }
}

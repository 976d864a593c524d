/*
 * Connects the commented_user layout to one User: an icon ImageView and a name TextView. The
 * abstract class keeps the view references and the bound User. Setting the User and refreshing the
 * views are left to a subclass. Callers get instances only through the static inflate and bind
 * factories. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads, which give R.layout.commented_user to ViewDataBinding.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.User;

public abstract class CommentedUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView commentedUserIcon;

  @NonNull
  public final TextView commentedUserName;

  /**
   * User currently shown, returned by getCommentedUser. It is null until a User is set.
   */
  @Bindable
  protected User mCommentedUser;

  /**
   * The icon and name views come from the subclass after mapping. They are fixed for the lifetime
   * of the binding.
   */
  protected CommentedUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView commentedUserIcon, TextView commentedUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentedUserIcon = commentedUserIcon;
    this.commentedUserName = commentedUserName;
  }

  public abstract void setCommentedUser(@Nullable User commentedUser);

  @Nullable
  public User getCommentedUser() {
    return mCommentedUser;
  }

  @NonNull
  public static CommentedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the row is added to root as well as returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentedUserBinding>inflateInternal(inflater, R.layout.commented_user, root, attachToRoot, component);
  }

  @NonNull
  public static CommentedUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root view's layout params are not resolved
    // against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommentedUserBinding>inflateInternal(inflater, R.layout.commented_user, null, false, component);
  }

  @NonNull
  public static CommentedUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentedUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing commented_user view tree and casts the base result to this type.
    return (CommentedUserBinding)bind(component, view, R.layout.commented_user);
  }
}

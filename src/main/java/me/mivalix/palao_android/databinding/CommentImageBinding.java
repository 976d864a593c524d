/*
 * Connects the comment_image layout to one Comment. The class holds final references to five views
 * of that layout and the Comment currently bound to them, while setting the Comment and refreshing
 * the views are left to a subclass. Callers get an instance only through the static inflate and
 * bind factories. The overloads without a component pass DataBindingUtil's default component to
 * the deprecated overloads, which give R.layout.comment_image to ViewDataBinding. The view
 * references are set once in the constructor, so each binding stays tied to the single view tree
 * it was built for.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Comment;

public abstract class CommentImageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout commentImageItem;

  @NonNull
  public final ImageButton commentImageMenu;

  @NonNull
  public final ImageView commentImageUserIcon;

  @NonNull
  public final TextView commentImageUserName;

  @NonNull
  public final ImageView commentImageView;

  /**
   * Bound variable returned by getCommentImage. It is null until a Comment is set, and only the
   * subclass setter writes it.
   */
  @Bindable
  protected Comment mCommentImage;

  /**
   * The view arguments must arrive already cast to their types. _localFieldCount goes unchanged to
   * ViewDataBinding, which sizes its table of observed fields from it.
   */
  protected CommentImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout commentImageItem, ImageButton commentImageMenu, ImageView commentImageUserIcon,
      TextView commentImageUserName, ImageView commentImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentImageItem = commentImageItem;
    this.commentImageMenu = commentImageMenu;
    this.commentImageUserIcon = commentImageUserIcon;
    this.commentImageUserName = commentImageUserName;
    this.commentImageView = commentImageView;
  }

  public abstract void setCommentImage(@Nullable Comment commentImage);

  @Nullable
  public Comment getCommentImage() {
    return mCommentImage;
  }

  @NonNull
  public static CommentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload but with the default component. When attachToRoot is
    // true, the new views are added to root as well as returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentImageBinding>inflateInternal(inflater, R.layout.comment_image, root, attachToRoot, component);
  }

  @NonNull
  public static CommentImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. LayoutInflater therefore has no parent from
    // which to build layout params for the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommentImageBinding>inflateInternal(inflater, R.layout.comment_image, null, false, component);
  }

  @NonNull
  public static CommentImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree that is already inflated from comment_image instead of inflating a new
    // one. The result is cast down from ViewDataBinding.
    return (CommentImageBinding)bind(component, view, R.layout.comment_image);
  }
}

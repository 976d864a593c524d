/*
 * Declares the view holder for the comment row layout: public final references to the views the
 * row exposes, a bindable Comment value, and static factories that inflate or bind
 * R.layout.comment. The constructor receives every view already located and stores it as given.
 * The abstract setCommentText is the only path by which data reaches the views; CommentBindingImpl
 * turns the Comment into texts, visibilities and user icons.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Comment;

public abstract class CommentBinding extends ViewDataBinding {
  /**
   * Populated at construction, but executeBindings never writes to it, so any behaviour for this
   * button is attached by callers.
   */
  @NonNull
  public final ImageButton commentMenu;

  /**
   * Reaction fields pair up by digit: the image view and text view with the same index share one
   * visibility value in CommentBindingImpl, and the text view shows that reaction's count; indices
   * 0 and 2 use the ClickTextView fields, 1, 3 and 4 the plain TextView fields.
   */
  @NonNull
  public final TextView commentReactionClickTextView0;

  @NonNull
  public final TextView commentReactionClickTextView2;

  @NonNull
  public final ImageView commentReactionImageView0;

  @NonNull
  public final ImageView commentReactionImageView1;

  @NonNull
  public final ImageView commentReactionImageView2;

  @NonNull
  public final ImageView commentReactionImageView3;

  @NonNull
  public final ImageView commentReactionImageView4;

  /**
   * Container of all reaction views; its visibility comes from the comment's overall reactions
   * value, separate from the per-reaction values.
   */
  @NonNull
  public final LinearLayout commentReactionLayout;

  @NonNull
  public final TextView commentReactionTextView1;

  @NonNull
  public final TextView commentReactionTextView3;

  @NonNull
  public final TextView commentReactionTextView4;

  /**
   * Root view of the row, taken from slot 0 in CommentBindingImpl.
   */
  @NonNull
  public final ConstraintLayout commentTextItem;

  /**
   * Taken from slot 20; executeBindings never writes to it.
   */
  @NonNull
  public final ConstraintLayout commentTextLayout;

  @NonNull
  public final TextView commentTextView;

  /**
   * Its visibility uses the same value as replyCommentLayout, so the two appear or hide together.
   */
  @NonNull
  public final View commentUnderLine;

  @NonNull
  public final ImageView commentUserIcon;

  @NonNull
  public final TextView commentUserName;

  /**
   * Group for the quoted reply; its text, name and icon are bound from null when the comment has
   * no reply_comment.
   */
  @NonNull
  public final LinearLayout replyCommentLayout;

  @NonNull
  public final TextView replyCommentText;

  @NonNull
  public final ImageView replyCommentUserIcon;

  @NonNull
  public final TextView replyCommentUserName;

  /**
   * Backing value of the bindable property; written only by setCommentText in the implementation.
   */
  @Bindable
  protected Comment mCommentText;

  /**
   * Views are passed positionally, so this parameter order must match the argument order in
   * CommentBindingImpl's private constructor.
   */
  protected CommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton commentMenu, TextView commentReactionClickTextView0,
      TextView commentReactionClickTextView2, ImageView commentReactionImageView0,
      ImageView commentReactionImageView1, ImageView commentReactionImageView2,
      ImageView commentReactionImageView3, ImageView commentReactionImageView4,
      LinearLayout commentReactionLayout, TextView commentReactionTextView1,
      TextView commentReactionTextView3, TextView commentReactionTextView4,
      ConstraintLayout commentTextItem, ConstraintLayout commentTextLayout,
      TextView commentTextView, View commentUnderLine, ImageView commentUserIcon,
      TextView commentUserName, LinearLayout replyCommentLayout, TextView replyCommentText,
      ImageView replyCommentUserIcon, TextView replyCommentUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentMenu = commentMenu;
    this.commentReactionClickTextView0 = commentReactionClickTextView0;
    this.commentReactionClickTextView2 = commentReactionClickTextView2;
    this.commentReactionImageView0 = commentReactionImageView0;
    this.commentReactionImageView1 = commentReactionImageView1;
    this.commentReactionImageView2 = commentReactionImageView2;
    this.commentReactionImageView3 = commentReactionImageView3;
    this.commentReactionImageView4 = commentReactionImageView4;
    this.commentReactionLayout = commentReactionLayout;
    this.commentReactionTextView1 = commentReactionTextView1;
    this.commentReactionTextView3 = commentReactionTextView3;
    this.commentReactionTextView4 = commentReactionTextView4;
    this.commentTextItem = commentTextItem;
    this.commentTextLayout = commentTextLayout;
    this.commentTextView = commentTextView;
    this.commentUnderLine = commentUnderLine;
    this.commentUserIcon = commentUserIcon;
    this.commentUserName = commentUserName;
    this.replyCommentLayout = replyCommentLayout;
    this.replyCommentText = replyCommentText;
    this.replyCommentUserIcon = replyCommentUserIcon;
    this.replyCommentUserName = replyCommentUserName;
  }

  /**
   * Implementations store the comment, mark it dirty and request a rebind; null is accepted.
   */
  public abstract void setCommentText(@Nullable Comment CommentText);

  @Nullable
  public Comment getCommentText() {
    return mCommentText;
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated row to root; false uses root only for layout params, as
    // a list adapter typically does.
    return ViewDataBinding.<CommentBinding>inflateInternal(inflater, R.layout.comment, root, attachToRoot, component);
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row gets no parent layout params.
    return ViewDataBinding.<CommentBinding>inflateInternal(inflater, R.layout.comment, null, false, component);
  }

  public static CommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast needed because the inherited bind returns the base type; the layout id selects which
    // binding the library builds.
    return (CommentBinding)bind(component, view, R.layout.comment);
  }
}

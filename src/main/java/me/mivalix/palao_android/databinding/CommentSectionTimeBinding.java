/*
 * Connects the comment_section_time layout to one Comment through a single TextView. The abstract
 * class keeps the view reference and the bound Comment. Setting the Comment and refreshing the
 * view are left to a subclass. Instances come only from the static inflate and bind factories. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which give R.layout.comment_section_time to ViewDataBinding.
 */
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
import me.mivalix.palao_android.data.Comment;

public abstract class CommentSectionTimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView commentSectionTimeText;

  /**
   * Current Comment for the section, returned by getCommentSectionTime. It is null until a Comment
   * is set.
   */
  @Bindable
  protected Comment mCommentSectionTime;

  /**
   * The text view is supplied by the subclass after the view tree is mapped. _localFieldCount goes
   * to ViewDataBinding unchanged.
   */
  protected CommentSectionTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView commentSectionTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentSectionTimeText = commentSectionTimeText;
  }

  public abstract void setCommentSectionTime(@Nullable Comment commentSectionTime);

  @Nullable
  public Comment getCommentSectionTime() {
    return mCommentSectionTime;
  }

  @NonNull
  public static CommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated row is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentSectionTimeBinding>inflateInternal(inflater, R.layout.comment_section_time, root, attachToRoot, component);
  }

  @NonNull
  public static CommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false. The caller must add the root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommentSectionTimeBinding>inflateInternal(inflater, R.layout.comment_section_time, null, false, component);
  }

  @NonNull
  public static CommentSectionTimeBinding bind(@NonNull View view) {
    // Wraps an already inflated comment_section_time tree with the default component instead of
    // inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommentSectionTimeBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommentSectionTimeBinding)bind(component, view, R.layout.comment_section_time);
  }
}

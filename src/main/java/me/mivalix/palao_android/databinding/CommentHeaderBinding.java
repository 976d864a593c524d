/*
 * Declares the binding for the comment_header layout around a bindable Topic and exposes no public
 * view fields; the views it drives are private to CommentHeaderBindingImpl. Static inflate and
 * bind overloads resolve R.layout.comment_header and return the binding the library builds, and
 * setCommentHeader is the only way data reaches the views.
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
import me.mivalix.palao_android.data.Topic;

public abstract class CommentHeaderBinding extends ViewDataBinding {
  /**
   * Backing value of the bindable property; written only by setCommentHeader in the
   * implementation.
   */
  @Bindable
  protected Topic mCommentHeader;

  protected CommentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the topic, mark it dirty and request a rebind; null is accepted.
   */
  public abstract void setCommentHeader(@Nullable Topic CommentHeader);

  @Nullable
  public Topic getCommentHeader() {
    return mCommentHeader;
  }

  @NonNull
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout params.
    return ViewDataBinding.<CommentHeaderBinding>inflateInternal(inflater, R.layout.comment_header, root, attachToRoot, component);
  }

  @NonNull
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the header gets no parent layout params.
    return ViewDataBinding.<CommentHeaderBinding>inflateInternal(inflater, R.layout.comment_header, null, false, component);
  }

  public static CommentHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast needed because the inherited bind returns the base type; the layout id selects which
    // binding is built.
    return (CommentHeaderBinding)bind(component, view, R.layout.comment_header);
  }
}

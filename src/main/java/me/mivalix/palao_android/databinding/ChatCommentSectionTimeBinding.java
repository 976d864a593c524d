/*
 * Declares the typed view holder for the chat_comment_section_time layout: one TextView reference
 * plus a bindable ChatComment value. The static inflate and bind methods resolve that layout
 * resource and return the binding instance the library builds for it. Data reaches the TextView
 * only through the abstract setter, which ChatCommentSectionTimeBindingImpl implements.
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
import me.mivalix.palao_android.data.ChatComment;

public abstract class ChatCommentSectionTimeBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never reassigned; the implementation writes the comment's
   * content into it on each rebind.
   */
  @NonNull
  public final TextView chatCommentSectionTimeText;

  /**
   * Backing value of the bindable property; only the subclass setter writes it, and readers go
   * through getChatCommentSectionTime.
   */
  @Bindable
  protected ChatComment mChatCommentSectionTime;

  protected ChatCommentSectionTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chatCommentSectionTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatCommentSectionTimeText = chatCommentSectionTimeText;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind; null is accepted and
   * leads to a null text being bound.
   */
  public abstract void setChatCommentSectionTime(@Nullable ChatComment chatCommentSectionTime);

  @Nullable
  public ChatComment getChatCommentSectionTime() {
    return mChatCommentSectionTime;
  }

  @NonNull
  public static ChatCommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component and delegates to the four-argument overload,
    // which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatCommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ChatCommentSectionTimeBinding>inflateInternal(inflater, R.layout.chat_comment_section_time, root, attachToRoot, component);
  }

  @NonNull
  public static ChatCommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatCommentSectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is left detached and gets no parent layout params.
    return ViewDataBinding.<ChatCommentSectionTimeBinding>inflateInternal(inflater, R.layout.chat_comment_section_time, null, false, component);
  }

  public static ChatCommentSectionTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatCommentSectionTimeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the inherited bind returns the base type; the layout id tells the
    // library which binding to build for the view.
    return (ChatCommentSectionTimeBinding)bind(component, view, R.layout.chat_comment_section_time);
  }
}

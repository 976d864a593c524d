/*
 * Declares the view references and two bound variables, a Community and a nullable Boolean flag,
 * for the topic_header_dialog layout. Static inflate and bind overloads create a binding for that
 * layout. Those without a component argument fetch DataBindingUtil's default component and forward
 * to overloads that pass it to ViewDataBinding.inflateInternal or bind with
 * R.layout.topic_header_dialog. Both setters are abstract, so the concrete binding decides how
 * each value reaches the views. The getters return the values most recently stored in the
 * protected fields.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Community;

public abstract class TopicHeaderDialogBinding extends ViewDataBinding {
  /**
   * A ViewFlipper displays one child at a time, so which child is shown depends on the index it is
   * told to display.
   */
  @NonNull
  public final ViewFlipper switchTopicHeader;

  @NonNull
  public final ImageButton topicHeaderDialogClose;

  @NonNull
  public final ImageButton topicHeaderDialogCommentNotificationButton;

  @NonNull
  public final TextView topicHeaderDialogCommentNotificationTextView;

  @NonNull
  public final ImageView topicHeaderDialogCover;

  @NonNull
  public final ImageButton topicHeaderDialogFollowButton;

  @NonNull
  public final LinearLayout topicHeaderDialogLinearLayout;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topicHeaderDialogShadow;

  @NonNull
  public final ImageButton topicHeaderDialogShareCommunityCopyLink;

  @NonNull
  public final ImageButton topicHeaderDialogShareCommunityLine;

  @NonNull
  public final ImageButton topicHeaderDialogShareCommunityTwitter;

  @NonNull
  public final TabItem topicHeaderDialogTab0;

  @NonNull
  public final TabItem topicHeaderDialogTab1;

  @NonNull
  public final TabLayout topicHeaderDialogTabLayout;

  @Bindable
  protected Community mTopicHeaderDialog;

  /**
   * A boxed Boolean, so it has three states: true, false and null before any value is set. Code
   * that unboxes getIsAllow() must check for null or it throws a NullPointerException.
   */
  @Bindable
  protected Boolean mIsAllow;

  /**
   * Takes the view references in the same order as the fields and stores each once. Because every
   * field is final, the set of views cannot change after construction.
   */
  protected TopicHeaderDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewFlipper switchTopicHeader, ImageButton topicHeaderDialogClose,
      ImageButton topicHeaderDialogCommentNotificationButton,
      TextView topicHeaderDialogCommentNotificationTextView, ImageView topicHeaderDialogCover,
      ImageButton topicHeaderDialogFollowButton, LinearLayout topicHeaderDialogLinearLayout,
      View topicHeaderDialogShadow, ImageButton topicHeaderDialogShareCommunityCopyLink,
      ImageButton topicHeaderDialogShareCommunityLine,
      ImageButton topicHeaderDialogShareCommunityTwitter, TabItem topicHeaderDialogTab0,
      TabItem topicHeaderDialogTab1, TabLayout topicHeaderDialogTabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchTopicHeader = switchTopicHeader;
    this.topicHeaderDialogClose = topicHeaderDialogClose;
    this.topicHeaderDialogCommentNotificationButton = topicHeaderDialogCommentNotificationButton;
    this.topicHeaderDialogCommentNotificationTextView = topicHeaderDialogCommentNotificationTextView;
    this.topicHeaderDialogCover = topicHeaderDialogCover;
    this.topicHeaderDialogFollowButton = topicHeaderDialogFollowButton;
    this.topicHeaderDialogLinearLayout = topicHeaderDialogLinearLayout;
    this.topicHeaderDialogShadow = topicHeaderDialogShadow;
    this.topicHeaderDialogShareCommunityCopyLink = topicHeaderDialogShareCommunityCopyLink;
    this.topicHeaderDialogShareCommunityLine = topicHeaderDialogShareCommunityLine;
    this.topicHeaderDialogShareCommunityTwitter = topicHeaderDialogShareCommunityTwitter;
    this.topicHeaderDialogTab0 = topicHeaderDialogTab0;
    this.topicHeaderDialogTab1 = topicHeaderDialogTab1;
    this.topicHeaderDialogTabLayout = topicHeaderDialogTabLayout;
  }

  /**
   * A subclass must store the Community in mTopicHeaderDialog; getTopicHeaderDialog returns
   * whatever was stored last.
   */
  public abstract void setTopicHeaderDialog(@Nullable Community topicHeaderDialog);

  @Nullable
  public Community getTopicHeaderDialog() {
    return mTopicHeaderDialog;
  }

  /**
   * A subclass must store the flag in mIsAllow; null is a valid argument and is kept apart from
   * false.
   */
  public abstract void setIsAllow(@Nullable Boolean isAllow);

  @Nullable
  public Boolean getIsAllow() {
    return mIsAllow;
  }

  @NonNull
  public static TopicHeaderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static TopicHeaderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.topic_header_dialog through the given component and
    // returns the binding built for it.
    return ViewDataBinding.<TopicHeaderDialogBinding>inflateInternal(inflater, R.layout.topic_header_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static TopicHeaderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static TopicHeaderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no container layout parameters and stays detached.
    return ViewDataBinding.<TopicHeaderDialogBinding>inflateInternal(inflater, R.layout.topic_header_dialog, null, false, component);
  }

  public static TopicHeaderDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static TopicHeaderDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from topic_header_dialog; the cast narrows the general binding
    // type that ViewDataBinding.bind returns.
    return (TopicHeaderDialogBinding)bind(component, view, R.layout.topic_header_dialog);
  }
}

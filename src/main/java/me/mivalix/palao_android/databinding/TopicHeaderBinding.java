/*
 * Declares the view references and the bound Broadcast variable for the topic_header layout. It
 * also offers static inflate and bind entry points that build a binding for that layout. Each
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * to an overload that takes it as an Object. That overload then calls
 * ViewDataBinding.inflateInternal or bind with R.layout.topic_header. The setter is abstract, so a
 * subclass stores the Broadcast and schedules the view update.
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

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Broadcast;

public abstract class TopicHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView allow;

  @NonNull
  public final Button broadCastButtonTopicHeader;

  @NonNull
  public final ImageView noBroadCastImageTopicHeader;

  @NonNull
  public final TextView noBroadCastTextTopicHeader;

  @NonNull
  public final RoundKornerFrameLayout topicHeaderLayout;

  @NonNull
  public final TextView viewerCommentText;

  @NonNull
  public final YouTubePlayerView youtubePlayerViewNoSound;

  @Bindable
  protected Broadcast mTopicHeader;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The view arguments arrive already cast
   * from the subclass's bindings array, and each is stored once in a final field.
   */
  protected TopicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView allow, Button broadCastButtonTopicHeader, ImageView noBroadCastImageTopicHeader,
      TextView noBroadCastTextTopicHeader, RoundKornerFrameLayout topicHeaderLayout,
      TextView viewerCommentText, YouTubePlayerView youtubePlayerViewNoSound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allow = allow;
    this.broadCastButtonTopicHeader = broadCastButtonTopicHeader;
    this.noBroadCastImageTopicHeader = noBroadCastImageTopicHeader;
    this.noBroadCastTextTopicHeader = noBroadCastTextTopicHeader;
    this.topicHeaderLayout = topicHeaderLayout;
    this.viewerCommentText = viewerCommentText;
    this.youtubePlayerViewNoSound = youtubePlayerViewNoSound;
  }

  /**
   * TopicHeaderBindingImpl stores the value, sets its dirty bit and requests a rebind. Passing
   * null clears the bound text and icon on the next pass.
   */
  public abstract void setTopicHeader(@Nullable Broadcast topicHeader);

  @Nullable
  public Broadcast getTopicHeader() {
    // Returns the last value handed to setTopicHeader, or null if none has been set.
    return mTopicHeader;
  }

  @NonNull
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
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
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.topic_header through the given component and returns the
    // binding created for that layout.
    return ViewDataBinding.<TopicHeaderBinding>inflateInternal(inflater, R.layout.topic_header, root, attachToRoot, component);
  }

  @NonNull
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container and is
    // not attached anywhere.
    return ViewDataBinding.<TopicHeaderBinding>inflateInternal(inflater, R.layout.topic_header, null, false, component);
  }

  public static TopicHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static TopicHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated from topic_header. The cast is needed because
    // ViewDataBinding.bind returns the general binding type.
    return (TopicHeaderBinding)bind(component, view, R.layout.topic_header);
  }
}

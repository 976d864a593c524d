/*
 * Declares the typed view holder for the room screen layout. It exposes that layout's views as
 * public final fields and keeps four bindable model slots: a community header, a broadcast, an
 * album and a chat. Their setters are left abstract for a concrete subclass, which turns each
 * assignment into view updates. Callers get an instance from an inflate factory that inflates
 * fragment_room, or from a bind factory that wraps an already inflated view. They then push models
 * through the setters, and each getter returns whatever the last setter stored, or null before any
 * setter ran.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Album;
import me.mivalix.palao_android.data.Broadcast;
import me.mivalix.palao_android.data.Chat;
import me.mivalix.palao_android.data.Community;

public abstract class FragmentRoomBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout fragmentRoom;

  @NonNull
  public final RoundKornerLinearLayout roomAlbumLayout;

  @NonNull
  public final RoundKornerLinearLayout roomChatLayout;

  @NonNull
  public final ImageView roomHeaderCover;

  @NonNull
  public final LinearLayout roomHeaderFollowButton;

  @NonNull
  public final ConstraintLayout roomHeaderLayout;

  @NonNull
  public final View roomHeaderShadow;

  @NonNull
  public final TabItem roomHeaderTab0;

  @NonNull
  public final TabItem roomHeaderTab1;

  @NonNull
  public final TabLayout roomHeaderTabLayout;

  @NonNull
  public final ImageView roomLiveAllow;

  @NonNull
  public final RoundKornerFrameLayout roomLiveLayout;

  @NonNull
  public final Button roomLiveNoBroadCastButton;

  @NonNull
  public final ImageView roomLiveNoBroadCastImage;

  @NonNull
  public final TextView roomLiveNoBroadCastText;

  @NonNull
  public final TextView roomLiveViewerCommentText;

  @NonNull
  public final YouTubePlayerView roomYoutubePlayerViewNoSound;

  @NonNull
  public final ViewFlipper switchRoomHeader;

  /**
   * Community model last passed to setRoomHeader; the subclass reads it when it rebinds, and
   * getRoomHeader returns this reference as is.
   */
  @Bindable
  protected Community mRoomHeader;

  @Bindable
  protected Broadcast mRoomBroadcast;

  @Bindable
  protected Album mRoomHeaderAlbum;

  @Bindable
  protected Chat mRoomHeaderChat;

  /**
   * Receives every view already located in the inflated tree and cast to its type, so each field
   * is assigned exactly once here and never changes; _localFieldCount tells the base class how
   * many observable model fields it must track.
   */
  protected FragmentRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout fragmentRoom, RoundKornerLinearLayout roomAlbumLayout,
      RoundKornerLinearLayout roomChatLayout, ImageView roomHeaderCover,
      LinearLayout roomHeaderFollowButton, ConstraintLayout roomHeaderLayout, View roomHeaderShadow,
      TabItem roomHeaderTab0, TabItem roomHeaderTab1, TabLayout roomHeaderTabLayout,
      ImageView roomLiveAllow, RoundKornerFrameLayout roomLiveLayout, Button roomLiveNoBroadCastButton,
      ImageView roomLiveNoBroadCastImage, TextView roomLiveNoBroadCastText,
      TextView roomLiveViewerCommentText, YouTubePlayerView roomYoutubePlayerViewNoSound,
      ViewFlipper switchRoomHeader) {
    // Java requires the base constructor to run before any field assignment, which lets the base
    // class record the root view and component first.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRoom = fragmentRoom;
    this.roomAlbumLayout = roomAlbumLayout;
    this.roomChatLayout = roomChatLayout;
    this.roomHeaderCover = roomHeaderCover;
    this.roomHeaderFollowButton = roomHeaderFollowButton;
    this.roomHeaderLayout = roomHeaderLayout;
    this.roomHeaderShadow = roomHeaderShadow;
    this.roomHeaderTab0 = roomHeaderTab0;
    this.roomHeaderTab1 = roomHeaderTab1;
    this.roomHeaderTabLayout = roomHeaderTabLayout;
    this.roomLiveAllow = roomLiveAllow;
    this.roomLiveLayout = roomLiveLayout;
    this.roomLiveNoBroadCastButton = roomLiveNoBroadCastButton;
    this.roomLiveNoBroadCastImage = roomLiveNoBroadCastImage;
    this.roomLiveNoBroadCastText = roomLiveNoBroadCastText;
    this.roomLiveViewerCommentText = roomLiveViewerCommentText;
    this.roomYoutubePlayerViewNoSound = roomYoutubePlayerViewNoSound;
    this.switchRoomHeader = switchRoomHeader;
  }

  /**
   * Abstract so the concrete binding can store the model, mark it dirty and schedule a rebind;
   * passing null is allowed and clears the views that depend on it.
   */
  public abstract void setRoomHeader(@Nullable Community roomHeader);

  @Nullable
  public Community getRoomHeader() {
    return mRoomHeader;
  }

  public abstract void setRoomBroadcast(@Nullable Broadcast roomBroadcast);

  @Nullable
  public Broadcast getRoomBroadcast() {
    return mRoomBroadcast;
  }

  public abstract void setRoomHeaderAlbum(@Nullable Album roomHeaderAlbum);

  @Nullable
  public Album getRoomHeaderAlbum() {
    return mRoomHeaderAlbum;
  }

  public abstract void setRoomHeaderChat(@Nullable Chat roomHeaderChat);

  @Nullable
  public Chat getRoomHeaderChat() {
    return mRoomHeaderChat;
  }

  /**
   * Convenience overload that supplies DataBindingUtil's default component, so callers need not
   * pass one.
   */
  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_room under the given parent and returns the
    // binding created for that layout, typed as this class.
    return ViewDataBinding.<FragmentRoomBinding>inflateInternal(inflater, R.layout.fragment_room, root, attachToRoot, component);
  }

  /**
   * Overload without a parent: the view is not attached anywhere, so the caller must add
   * binding.getRoot() to a container itself.
   */
  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as root and false for attachToRoot means layout params from a parent are not
    // applied at inflation time.
    return ViewDataBinding.<FragmentRoomBinding>inflateInternal(inflater, R.layout.fragment_room, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_room instead of inflating a new one,
   * using the default component.
   */
  public static FragmentRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for the fragment_room layout; the cast assumes the view
    // really is that layout's root.
    return (FragmentRoomBinding)bind(component, view, R.layout.fragment_room);
  }
}

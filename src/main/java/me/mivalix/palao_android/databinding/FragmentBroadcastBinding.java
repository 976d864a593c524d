/*
 * Declares the view handles and the bindable Broadcast for the fragment_broadcast layout, plus
 * static factories that return a binding for it. The inflate overloads inflate the layout, and the
 * bind overloads wrap a view that is already inflated. The overloads without a component argument
 * forward DataBindingUtil.getDefaultComponent(). A subclass supplies each view through the
 * protected constructor and implements setBroadCast, and getBroadCast returns the stored
 * mBroadCast.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import androidx.recyclerview.widget.RecyclerView;

import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Broadcast;

/**
 * Each public view field is final and is set once in the constructor, so callers can keep these
 * references for as long as they hold the binding.
 */
public abstract class FragmentBroadcastBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout broadCastCommentLayout;

  @NonNull
  public final RecyclerView broadCastCommentRecyclerView;

  @NonNull
  public final TextView broadcastVideoCounter;

  @NonNull
  public final ImageView noBroadCastImage;

  @NonNull
  public final TextView noBroadCastText;

  @NonNull
  public final LinearLayout postBroadCastComment;

  @NonNull
  public final ImageButton postBroadCastCommentButton;

  @NonNull
  public final EditText postBroadCastCommentText;

  @NonNull
  public final Button requestVideoButton;

  @NonNull
  public final Button requestVideoButtonOfVideoTitleLayout;

  @NonNull
  public final RoundKornerLinearLayout vectorButton;

  @NonNull
  public final TextView videoCurrentSecond;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final RecyclerView videoRecyclerView;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final LinearLayout videoTitleLayout;

  @NonNull
  public final ImageButton videoVolumeSwitch;

  @NonNull
  public final ConstraintLayout youtubePlayerLayout;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  @Bindable
  protected Broadcast mBroadCast;

  /**
   * The parameter order must match the order in which a subclass passes its views. Several
   * parameters share a type, so a swap would still compile but would put views in the wrong
   * fields.
   */
  protected FragmentBroadcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout broadCastCommentLayout, RecyclerView broadCastCommentRecyclerView,
      TextView broadcastVideoCounter, ImageView noBroadCastImage, TextView noBroadCastText,
      LinearLayout postBroadCastComment, ImageButton postBroadCastCommentButton,
      EditText postBroadCastCommentText, Button requestVideoButton,
      Button requestVideoButtonOfVideoTitleLayout, RoundKornerLinearLayout vectorButton,
      TextView videoCurrentSecond, TextView videoDuration, LinearLayout videoLayout,
      RecyclerView videoRecyclerView, TextView videoTitle, LinearLayout videoTitleLayout,
      ImageButton videoVolumeSwitch, ConstraintLayout youtubePlayerLayout,
      YouTubePlayerView youtubePlayerView) {
    // Hands the component, the root and the observed local field count to ViewDataBinding before
    // the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.broadCastCommentLayout = broadCastCommentLayout;
    this.broadCastCommentRecyclerView = broadCastCommentRecyclerView;
    this.broadcastVideoCounter = broadcastVideoCounter;
    this.noBroadCastImage = noBroadCastImage;
    this.noBroadCastText = noBroadCastText;
    this.postBroadCastComment = postBroadCastComment;
    this.postBroadCastCommentButton = postBroadCastCommentButton;
    this.postBroadCastCommentText = postBroadCastCommentText;
    this.requestVideoButton = requestVideoButton;
    this.requestVideoButtonOfVideoTitleLayout = requestVideoButtonOfVideoTitleLayout;
    this.vectorButton = vectorButton;
    this.videoCurrentSecond = videoCurrentSecond;
    this.videoDuration = videoDuration;
    this.videoLayout = videoLayout;
    this.videoRecyclerView = videoRecyclerView;
    this.videoTitle = videoTitle;
    this.videoTitleLayout = videoTitleLayout;
    this.videoVolumeSwitch = videoVolumeSwitch;
    this.youtubePlayerLayout = youtubePlayerLayout;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * Takes a nullable Broadcast; the implementing class stores it and schedules a rebind.
   */
  public abstract void setBroadCast(@Nullable Broadcast broadCast);

  @Nullable
  public Broadcast getBroadCast() {
    // Returns the last value set, or null if no value has been set.
    return mBroadCast;
  }

  @NonNull
  public static FragmentBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true, the inflated layout is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_broadcast and returns its binding. The layout id is what ties
    // this call to this binding type.
    return ViewDataBinding.<FragmentBroadcastBinding>inflateInternal(inflater, R.layout.fragment_broadcast, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, because the overload below passes null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBroadcastBinding>inflateInternal(inflater, R.layout.fragment_broadcast, null, false, component);
  }

  @NonNull
  public static FragmentBroadcastBinding bind(@NonNull View view) {
    // Wraps a view whose layout has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBroadcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_broadcast, which is why that
    // layout id is passed along.
    return (FragmentBroadcastBinding)bind(component, view, R.layout.fragment_broadcast);
  }
}

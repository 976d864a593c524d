/*
 * Holds the six views of the video layout (container, thumbnail, title, start time, user icon and
 * user name) and the bound Video, plus static helpers that inflate the layout or bind an existing
 * view and return the binding. The overloads without a component use DataBindingUtil's default
 * component and defer to the deprecated ones, which call inflateInternal with R.layout.video. The
 * setter is abstract; the getter returns the last stored Video, which may be null.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Video;

public abstract class VideoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final TextView videoStartTime;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ImageView videoUserIcon;

  @NonNull
  public final TextView videoUserName;

  /**
   * Written by the subclass setter and read back by getVideo.
   */
  @Bindable
  protected Video mVideo;

  protected VideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout videoLayout, TextView videoStartTime, ImageView videoThumbnail,
      TextView videoTitle, ImageView videoUserIcon, TextView videoUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoLayout = videoLayout;
    this.videoStartTime = videoStartTime;
    this.videoThumbnail = videoThumbnail;
    this.videoTitle = videoTitle;
    this.videoUserIcon = videoUserIcon;
    this.videoUserName = videoUserName;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoBinding>inflateInternal(inflater, R.layout.video, root, attachToRoot, component);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller places the root view.
    return ViewDataBinding.<VideoBinding>inflateInternal(inflater, R.layout.video, null, false, component);
  }

  public static VideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the video layout.
    return (VideoBinding)bind(component, view, R.layout.video);
  }
}

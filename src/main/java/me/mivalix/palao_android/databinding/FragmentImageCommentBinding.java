/*
 * Declares the view handles and the bindable Image for the fragment_image_comment layout, plus
 * static factories that return a binding for it. The inflate overloads inflate the layout with or
 * without a parent, and the bind overloads wrap a view that is already inflated. The overloads
 * without a component argument forward DataBindingUtil.getDefaultComponent(). A subclass passes
 * each view through the protected constructor and implements setImageForAlbumImage, and
 * getImageForAlbumImage returns the stored mImageForAlbumImage.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Image;

/**
 * Every public view field is final and is assigned once in the constructor.
 */
public abstract class FragmentImageCommentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView imageCommentRecyclerView;

  @NonNull
  public final ImageView imageForAlbumImageBalloon;

  @NonNull
  public final TextView imageForAlbumImageCommentCounter;

  @NonNull
  public final ImageView imageForAlbumImageDownload;

  @NonNull
  public final ImageView imageForAlbumImageFavorite;

  @NonNull
  public final TextView imageForAlbumImageFavoriteCounter;

  @NonNull
  public final TextView imageForAlbumImageTimeText;

  @NonNull
  public final ImageView imageForAlbumImageUserIcon;

  @NonNull
  public final TextView imageForAlbumImageUserName;

  @NonNull
  public final ImageView imageForAlbumImageView;

  @NonNull
  public final ImageButton postImageCommentButton;

  @NonNull
  public final LinearLayout postImageCommentLayout;

  @NonNull
  public final EditText postImageCommentText;

  @Bindable
  protected Image mImageForAlbumImage;

  /**
   * Many ImageView and TextView parameters sit next to each other. A subclass that passes two of
   * them in swapped order would still compile but would bind the wrong views.
   */
  protected FragmentImageCommentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView imageCommentRecyclerView,
      ImageView imageForAlbumImageBalloon, TextView imageForAlbumImageCommentCounter,
      ImageView imageForAlbumImageDownload, ImageView imageForAlbumImageFavorite,
      TextView imageForAlbumImageFavoriteCounter, TextView imageForAlbumImageTimeText,
      ImageView imageForAlbumImageUserIcon, TextView imageForAlbumImageUserName,
      ImageView imageForAlbumImageView, ImageButton postImageCommentButton,
      LinearLayout postImageCommentLayout, EditText postImageCommentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCommentRecyclerView = imageCommentRecyclerView;
    this.imageForAlbumImageBalloon = imageForAlbumImageBalloon;
    this.imageForAlbumImageCommentCounter = imageForAlbumImageCommentCounter;
    this.imageForAlbumImageDownload = imageForAlbumImageDownload;
    this.imageForAlbumImageFavorite = imageForAlbumImageFavorite;
    this.imageForAlbumImageFavoriteCounter = imageForAlbumImageFavoriteCounter;
    this.imageForAlbumImageTimeText = imageForAlbumImageTimeText;
    this.imageForAlbumImageUserIcon = imageForAlbumImageUserIcon;
    this.imageForAlbumImageUserName = imageForAlbumImageUserName;
    this.imageForAlbumImageView = imageForAlbumImageView;
    this.postImageCommentButton = postImageCommentButton;
    this.postImageCommentLayout = postImageCommentLayout;
    this.postImageCommentText = postImageCommentText;
  }

  /**
   * Accepts null; the implementing class decides how the views reflect the new image.
   */
  public abstract void setImageForAlbumImage(@Nullable Image imageForAlbumImage);

  @Nullable
  public Image getImageForAlbumImage() {
    // Returns the last stored image, or null if none has been set.
    return mImageForAlbumImage;
  }

  @NonNull
  public static FragmentImageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true, the inflated layout is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_image_comment; that layout id selects this binding type.
    return ViewDataBinding.<FragmentImageCommentBinding>inflateInternal(inflater, R.layout.fragment_image_comment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImageCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, because the overload below passes null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentImageCommentBinding>inflateInternal(inflater, R.layout.fragment_image_comment, null, false, component);
  }

  @NonNull
  public static FragmentImageCommentBinding bind(@NonNull View view) {
    // Wraps a view whose layout is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from fragment_image_comment, which is why that layout
    // id is passed.
    return (FragmentImageCommentBinding)bind(component, view, R.layout.fragment_image_comment);
  }
}

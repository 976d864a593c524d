/*
 * Declares the typed handle for the album_image layout. It holds the nine views of one album
 * entry, covering the picture, the poster's icon and name, the time, the favourite and comment
 * counters, and several icons, together with the Image they show. The static inflate and bind
 * methods create or attach such a handle through ViewDataBinding and cast the result to this type.
 * Setting the image is left to a subclass, which must store it and schedule the views to be
 * rebound.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Image;

public abstract class AlbumImageBinding extends ViewDataBinding {
    /**
     * Holds the bound Image. Only the subclass setter writes it, and the getter returns it
     * unchanged, null until set.
     */
    @Bindable
    protected Image mAlbumImage;
    /**
     * Each view field is fixed at construction from the inflated album_image tree.
     */
    public final ImageView albumImageBalloon;
    public final TextView albumImageCommentCounter;
    public final ImageView albumImageDownload;
    public final ImageView albumImageFavorite;
    public final TextView albumImageFavoriteCounter;
    public final TextView albumImageTimeText;
    public final ImageView albumImageUserIcon;
    public final TextView albumImageUserName;
    public final ImageView albumImageView;

    /**
     * An implementation stores the image in mAlbumImage and must request a rebind for the views to
     * follow.
     */
    public abstract void setAlbumImage(Image image);

    /**
     * The nine views arrive in the order of the fields, and _localFieldCount gives the number of
     * observable fields tracked, which is 0 in AlbumImageBindingImpl.
     */
    protected AlbumImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView albumImageBalloon, TextView albumImageCommentCounter, ImageView albumImageDownload, ImageView albumImageFavorite, TextView albumImageFavoriteCounter, TextView albumImageTimeText, ImageView albumImageUserIcon, TextView albumImageUserName, ImageView albumImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumImageBalloon = albumImageBalloon;
        this.albumImageCommentCounter = albumImageCommentCounter;
        this.albumImageDownload = albumImageDownload;
        this.albumImageFavorite = albumImageFavorite;
        this.albumImageFavoriteCounter = albumImageFavoriteCounter;
        this.albumImageTimeText = albumImageTimeText;
        this.albumImageUserIcon = albumImageUserIcon;
        this.albumImageUserName = albumImageUserName;
        this.albumImageView = albumImageView;
    }

    public Image getAlbumImage() {
        return this.mAlbumImage;
    }

    /**
     * Delegates to the four-argument form with the default binding component.
     */
    public static AlbumImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlbumImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // When attachToRoot is false, root still supplies layout parameters but does not receive
        // the new view.
        return (AlbumImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.album_image, root, attachToRoot, component);
    }

    public static AlbumImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlbumImageBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the caller must add the returned root to a view group.
        return (AlbumImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.album_image, null, false, component);
    }

    /**
     * Binds a view already inflated from album_image rather than inflating a new one.
     */
    public static AlbumImageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlbumImageBinding bind(View view, Object component) {
        return (AlbumImageBinding) bind(component, view, R.layout.album_image);
    }
}

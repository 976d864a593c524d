/*
 * Puts the album_image binding into practice. The constructor maps ten slots of the inflated tree
 * to the view fields, clears their tags and schedules a first full pass. setAlbumImage raises bit
 * 1, announces BR.albumImage and requests a rebind. executeBindings takes the pending bits under
 * the lock and, if bit 1 or 2 is set, reads the image and its user and writes the counters, the
 * time, the name, two image urls and a heart drawable into the views.
 */
package me.mivalix.palao_android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.CustomBinder;
import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Image;
import me.mivalix.palao_android.data.User;

public class AlbumImageBindingImpl extends AlbumImageBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    /**
     * The root layout, slot 0. It is kept only so its tag can be cleared.
     */
    private final ConstraintLayout mboundView0;

    static {
        // These two raw resource ids put views into slots 8 and 9, which the constructor passes on
        // as albumImageBalloon and albumImageDownload.
        sViewsWithIds.put(2131230793, 8);
        sViewsWithIds.put(2131230795, 9);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the field count passed up is 0.
        return false;
    }

    public AlbumImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots, 0 to 9, hold the root and the nine named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AlbumImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 1 is the user icon, 2 the user name, 3 the picture, 4 the time, 5 the
        // favourite icon, 6 the favourite count, 7 the comment count, 8 the balloon and 9 the
        // download icon.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (TextView) bindings[7], (ImageView) bindings[9], (ImageView) bindings[5], (TextView) bindings[6], (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3]);
        // All bits are set here, but invalidateAll straight after leaves only bit 2.
        this.mDirtyFlags = -1;
        this.albumImageCommentCounter.setTag(null);
        this.albumImageFavorite.setTag(null);
        this.albumImageFavoriteCounter.setTag(null);
        this.albumImageTimeText.setTag(null);
        this.albumImageUserIcon.setTag(null);
        this.albumImageUserName.setTag(null);
        this.albumImageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone still passes the mask 3 test, so the next pass rewrites every bound
            // view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false.
        if (BR.albumImage != variableId) {
            return false;
        }
        // A null is accepted and clears the views. Any non-Image value throws ClassCastException.
        setAlbumImage((Image) variable);
        return true;
    }

    public void setAlbumImage(Image AlbumImage) {
        // The field is written outside the lock; only the dirty bit is set under it.
        this.mAlbumImage = AlbumImage;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.albumImage);
        // Bindings run later from this request, so repeated sets before then produce one pass.
        super.requestRebind();
    }

    protected void executeBindings() {
        String imageUrl;
        String iconUrl = null;
        User user;
        Drawable drawableVal;
        String commentCountVal;
        String timeVal;
        String favCount;
        long dirtyFlags;
        String name;
        synchronized (this) {
            // Reading and clearing the bits together means a set during this pass raises new bits
            // for another one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Image image = this.mAlbumImage;
        if ((dirtyFlags & 3) != 0) {
            // Defaults to false, so a null image shows the plain heart.
            boolean mAlbumImageIsFavorite = false;
            if (image != null) {
                mAlbumImageIsFavorite = image.is_favorite();
                user = image.getUser();
                timeVal = image.toTime();
                favCount = image.toFavoriteCount();
                commentCountVal = image.toCommentCount();
                imageUrl = image.getImage_url();
            } else {
                // With no image every text is null, and the user is null too, so name and iconUrl
                // also end up null.
                imageUrl = null;
                user = null;
                timeVal = null;
                favCount = null;
                commentCountVal = null;
            }
            if ((dirtyFlags & 3) != 0) {
                if (mAlbumImageIsFavorite) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // The favourite state picks the drawable: true gives ic_heart_red and false gives
            // ic_heart. For example, with a null image the flag stays false and ic_heart is shown.
            drawableVal = getDrawableFromResource(this.albumImageFavorite, mAlbumImageIsFavorite ? R.drawable.ic_heart_red : R.drawable.ic_heart);
            // A null user leaves iconUrl at its initial null and the name null, so both the icon
            // and the name are cleared.
            if (user != null) {
                name = user.getName();
                iconUrl = user.getIcon_url();
            } else {
                name = null;
            }
        } else {
            drawableVal = null;
            name = null;
            imageUrl = null;
            timeVal = null;
            favCount = null;
            commentCountVal = null;
        }
        // The balloon and download views are never written here; only the seven views that took a
        // tag are updated.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.albumImageCommentCounter, commentCountVal);
            ImageViewBindingAdapter.setImageDrawable(this.albumImageFavorite, drawableVal);
            TextViewBindingAdapter.setText(this.albumImageFavoriteCounter, favCount);
            TextViewBindingAdapter.setText(this.albumImageTimeText, timeVal);
            CustomBinder.roundImageUrl(this.albumImageUserIcon, iconUrl);
            TextViewBindingAdapter.setText(this.albumImageUserName, name);
            CustomBinder.imageUrl(this.albumImageView, imageUrl);
        }
    }
}

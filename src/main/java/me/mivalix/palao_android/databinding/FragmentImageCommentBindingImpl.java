/*
 * Fills the image-comment screen from one Image. setImageForAlbumImage stores the image and raises
 * a dirty bit, and executeBindings later reads the image, its user and its derived strings and
 * writes them into seven views. mDirtyFlags is the state these methods share, guarded by the
 * instance lock: setters and invalidateAll raise bits, and executeBindings takes and clears them
 * in one step. The views in slots 8 to 13 (balloon, download, list and post controls) get no
 * values here; they are only looked up and handed to the base class.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

/**
 * Binds the imageForAlbumImage variable (BR 27) onto fragment_image_comment the way
 * AlbumImageBindingImpl binds an album row. Bit 0x1 marks the image as changed and 0x2 a full
 * rebind.
 */
public class FragmentImageCommentBindingImpl extends FragmentImageCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound value, each mapped to its slot in the bindings array.
     * mapBindings fills slots 8 to 13 from this table. Slots 0 to 7 are found through the binding
     * tags that the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageForAlbumImageBalloon, 8);
        sViewsWithIds.put(R.id.imageForAlbumImageDownload, 9);
        sViewsWithIds.put(R.id.imageCommentRecyclerView, 10);
        sViewsWithIds.put(R.id.postImageCommentLayout, 11);
        sViewsWithIds.put(R.id.postImageCommentText, 12);
        sViewsWithIds.put(R.id.postImageCommentButton, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Every bit starts set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    /**
     * 14 is the size of the bindings array, one slot for each index 0 to 13 used below.
     */
    public FragmentImageCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * A local field count of 0 means no observable fields are watched, which is why onFieldChange
     * has nothing to handle.
     */
    private FragmentImageCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.EditText) bindings[12]
            );
        // mapBindings has already read these tags to place the views in the array, so they are
        // cleared here.
        this.imageForAlbumImageCommentCounter.setTag(null);
        this.imageForAlbumImageFavorite.setTag(null);
        this.imageForAlbumImageFavoriteCounter.setTag(null);
        this.imageForAlbumImageTimeText.setTag(null);
        this.imageForAlbumImageUserIcon.setTag(null);
        this.imageForAlbumImageUserName.setTag(null);
        this.imageForAlbumImageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views are filled even if no image is ever set. In that
        // case they get null texts and the plain ic_heart drawable.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2. The 0x3 mask in executeBindings treats this bit like a
     * changed image, so every view is rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, from a setter or invalidateAll call until the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than imageForAlbumImage, so a caller setting variables by id
     * can tell that this layout does not use it. The value is cast without a check.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.imageForAlbumImage == variableId) {
            setImageForAlbumImage((me.mivalix.palao_android.data.Image) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is raised, so a bind that sees 0x1 also sees the new
     * image. Observers are told of the change, then a rebind is scheduled rather than run here.
     */
    public void setImageForAlbumImage(@Nullable me.mivalix.palao_android.data.Image ImageForAlbumImage) {
        this.mImageForAlbumImage = ImageForAlbumImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageForAlbumImage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock before any value is read. A setter call
        // during the bind therefore raises a fresh bit for another pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.Image imageForAlbumImage = mImageForAlbumImage;
        me.mivalix.palao_android.data.User imageForAlbumImageUser = null;
        java.lang.String imageForAlbumImageUserIconUrl = null;
        java.lang.String imageForAlbumImageUserName = null;
        java.lang.String imageForAlbumImageImageUrl = null;
        java.lang.String imageForAlbumImageToTime = null;
        java.lang.String imageForAlbumImageToFavoriteCount = null;
        java.lang.String imageForAlbumImageToCommentCount = null;
        boolean imageForAlbumImageIsFavorite = false;
        android.graphics.drawable.Drawable imageForAlbumImageIsFavoriteDrawable = null;

        // Both bits share one mask, so flags 0x1, 0x2 or 0x3 all lead to the same full read. With
        // a null image every string stays null and the favourite flag stays false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (imageForAlbumImage != null) {
                    // read imageForAlbumImage.user
                    imageForAlbumImageUser = imageForAlbumImage.getUser();
                    // read imageForAlbumImage.image_url
                    imageForAlbumImageImageUrl = imageForAlbumImage.getImage_url();
                    // read imageForAlbumImage.toTime()
                    imageForAlbumImageToTime = imageForAlbumImage.toTime();
                    // read imageForAlbumImage.toFavoriteCount()
                    imageForAlbumImageToFavoriteCount = imageForAlbumImage.toFavoriteCount();
                    // read imageForAlbumImage.toCommentCount()
                    imageForAlbumImageToCommentCount = imageForAlbumImage.toCommentCount();
                    // read imageForAlbumImage.is_favorite
                    imageForAlbumImageIsFavorite = imageForAlbumImage.is_favorite();
                }
                // read imageForAlbumImage.is_favorite ? @drawable/ic_heart_red : @drawable/ic_heart
                imageForAlbumImageIsFavoriteDrawable = getDrawableFromResource(this.imageForAlbumImageFavorite, imageForAlbumImageIsFavorite ? R.drawable.ic_heart_red : R.drawable.ic_heart);
                // A null user leaves the icon URL and the name null. The name view is then emptied
                // and roundImageUrl receives null.
                if (imageForAlbumImageUser != null) {
                    // read imageForAlbumImage.user.icon_url
                    imageForAlbumImageUserIconUrl = imageForAlbumImageUser.getIcon_url();
                    // read imageForAlbumImage.user.name
                    imageForAlbumImageUserName = imageForAlbumImageUser.getName();
                }
        }
        // Same condition as the read step, so a pass with flags 0 leaves every view untouched.
        if ((dirtyFlags & 0x3L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageForAlbumImageCommentCounter, imageForAlbumImageToCommentCount);
                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageForAlbumImageFavorite, imageForAlbumImageIsFavoriteDrawable);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageForAlbumImageFavoriteCounter, imageForAlbumImageToFavoriteCount);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageForAlbumImageTimeText, imageForAlbumImageToTime);
                me.mivalix.palao_android.CustomBinder.roundImageUrl(this.imageForAlbumImageUserIcon, imageForAlbumImageUserIconUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageForAlbumImageUserName, imageForAlbumImageUserName);
                me.mivalix.palao_android.CustomBinder.imageUrl(this.imageForAlbumImageView, imageForAlbumImageImageUrl);
        }
    }
    /* flag mapping
        flag 0 (0x1L): imageForAlbumImage
        flag 1 (0x2L): null
    flag mapping end*/
}

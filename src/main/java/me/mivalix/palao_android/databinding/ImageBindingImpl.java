/*
 * Concrete binding for the image layout that copies the Image's URL into its ImageView. Setting
 * the Image or calling invalidateAll marks a dirty bit and asks for a rebind. executeBindings
 * later takes and clears the bits under the lock. If either bit in 0x3 is set, it reads
 * getImage_url and hands the result to CustomBinder.squareImageUrl.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.data.Image;

public class ImageBindingImpl extends ImageBinding {

    /**
     * Both are null because the layout has no included layouts and no views found by id alone, so
     * mapBindings locates views only by their binding tags.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final me.mivalix.palao_android.view.SquareRelativeLayout mboundView0;

    public ImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (me.mivalix.palao_android.view.SquareRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just the invalidate bit, which still
                // passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.image == variableId) {
            setImage((Image) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImage(@Nullable Image Image) {
        this.mImage = Image;
        synchronized(this) {
            // After a completed bind the flags are 0. This makes them 0x1, and 0x1 & 0x3 is
            // non-zero, so the next executeBindings refreshes the ImageView.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.image);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot, then clear, under the lock. A setImage that arrives during the bind sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageImageUrl = null;
        me.mivalix.palao_android.data.Image image = mImage;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null Image leaves the URL null, and that null is still passed on to the
                // adapter.
                if (image != null) {
                    // read image.getImage_url()
                    imageImageUrl = image.getImage_url();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            me.mivalix.palao_android.CustomBinder.squareImageUrl(this.mboundView1, imageImageUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds a Video to a layout of six views through Android data binding. setVideo and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those flags
 * under the lock. It then reads the video's fields and its user's fields, checking each for null.
 * Text goes through TextViewBindingAdapter and image URLs go through CustomBinder.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.CustomBinder;
import me.mivalix.palao_android.data.User;
import me.mivalix.palao_android.data.Video;

public class VideoBindingImpl extends VideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 marks a new video and bit 0x2 a full invalidation; starting at -1 sets every bit, so
     * a bind is pending from the start.
     */
    private long mDirtyFlags = -1L;
    public VideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects six views from the root, and the private constructor casts them by
        // index in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            );
        // Clearing the tags drops the markers mapBindings used to find these views.
        this.videoLayout.setTag(null);
        this.videoStartTime.setTag(null);
        this.videoThumbnail.setTag(null);
        this.videoTitle.setTag(null);
        this.videoUserIcon.setTag(null);
        this.videoUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced; both bits fall inside the
                // 0x3 mask checked in executeBindings, so either one causes a full rebind.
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
        // Any id other than video returns false, so the caller learns the variable was not taken.
        if (BR.video == variableId) {
            setVideo((Video) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideo(@Nullable Video Video) {
        this.mVideo = Video;
        synchronized(this) {
            // Set under the lock because executeBindings reads and clears the same field inside
            // it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Video is not observed field by field, so edits inside a Video show only after setVideo
        // or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one block means a setVideo during a bind sets a fresh bit for the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoUserIconUrl = null;
        java.lang.String videoTitle = null;
        java.lang.String videoUserName = null;
        java.lang.String videoToStartTime = null;
        Video video = mVideo;
        java.lang.String videoThumbnailUrl = null;
        User videoUser = null;

        // A null video leaves all five values null, and a video with a null user leaves only the
        // icon URL and the name null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (video != null) {
                    // read video.toStartTime
                    videoToStartTime = video.toStartTime();
                    // read video.thumbnail_url
                    videoThumbnailUrl = video.getThumbnail_url();
                    // read video.title
                    videoTitle = video.getTitle();
                    // read video.user
                    videoUser = video.getUser();
                }


                if (videoUser != null) {
                    // read video.user.icon_url
                    videoUserIconUrl = videoUser.getIcon_url();
                    // read video.user.name
                    videoUserName = videoUser.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Null values are passed to the adapters as they are.
            TextViewBindingAdapter.setText(this.videoStartTime, videoToStartTime);
            CustomBinder.roundCornerFitCenterImageUrl(this.videoThumbnail, videoThumbnailUrl);
            TextViewBindingAdapter.setText(this.videoTitle, videoTitle);
            CustomBinder.roundImageUrl(this.videoUserIcon, videoUserIconUrl);
            TextViewBindingAdapter.setText(this.videoUserName, videoUserName);
        }
    }
}

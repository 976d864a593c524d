/*
 * Implements the room screen binding. The constructor maps the inflated tree into a 28-slot array,
 * pulls out both the named and the unnamed bound views, and marks everything dirty. Each of the
 * four setters stores its model, sets one dirty bit, notifies listeners and requests a rebind.
 * executeBindings then snapshots and clears those bits under the lock on this, reads only the
 * models whose bits are set, and writes texts, images and the follow star into the views.
 * mDirtyFlags is the shared state between the setters and the binding pass, so every read or write
 * of it happens inside synchronized(this).
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class FragmentRoomBindingImpl extends FragmentRoomBinding {

    /**
     * No included sub-layouts exist in fragment_room, so this stays null and mapBindings handles
     * no includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to their slot in the bindings array; slots 13–27 are views found only by ID
     * that get no expression updates, while slots 0–12 are the expression-bound views cleared of
     * their tags in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.roomHeaderLayout, 13);
        sViewsWithIds.put(R.id.roomHeaderShadow, 14);
        sViewsWithIds.put(R.id.switchRoomHeader, 15);
        sViewsWithIds.put(R.id.roomHeaderTabLayout, 16);
        sViewsWithIds.put(R.id.roomHeaderTab0, 17);
        sViewsWithIds.put(R.id.roomHeaderTab1, 18);
        sViewsWithIds.put(R.id.roomHeaderFollowButton, 19);
        sViewsWithIds.put(R.id.roomLiveLayout, 20);
        sViewsWithIds.put(R.id.roomYoutubePlayerViewNoSound, 21);
        sViewsWithIds.put(R.id.roomLiveAllow, 22);
        sViewsWithIds.put(R.id.roomLiveNoBroadCastImage, 23);
        sViewsWithIds.put(R.id.roomLiveNoBroadCastText, 24);
        sViewsWithIds.put(R.id.roomLiveNoBroadCastButton, 25);
        sViewsWithIds.put(R.id.roomChatLayout, 26);
        sViewsWithIds.put(R.id.roomAlbumLayout, 27);
    }
    /**
     * Bound views with no public field; each name carries its slot, so mboundView11 is
     * bindings[11] and shows the chat comment count.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;

    /**
     * mapBindings walks root and fills an array of 28 entries, one more than the highest slot
     * index 27 used below; the array size must stay above every index in sViewsWithIds.
     */
    public FragmentRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Argument order must match the parent constructor's parameter order exactly. For example,
     * roomHeaderCover is slot 1 and roomLiveViewerCommentText is slot 10, both bound views with
     * IDs; a mismatch would throw ClassCastException or wire the wrong view.
     */
    private FragmentRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no model here is observed field by field, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.jcminarro.roundkornerlayout.RoundKornerLinearLayout) bindings[27]
            , (com.jcminarro.roundkornerlayout.RoundKornerLinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[14]
            , (com.google.android.material.tabs.TabItem) bindings[17]
            , (com.google.android.material.tabs.TabItem) bindings[18]
            , (com.google.android.material.tabs.TabLayout) bindings[16]
            , (android.widget.ImageView) bindings[22]
            , (com.jcminarro.roundkornerlayout.RoundKornerFrameLayout) bindings[20]
            , (android.widget.Button) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[21]
            , (android.widget.ViewFlipper) bindings[15]
            );
        // The tags served only to locate these views during mapping, so they are reset to null
        // once each view is held in a field.
        this.fragmentRoom.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.roomHeaderCover.setTag(null);
        this.roomLiveViewerCommentText.setTag(null);
        // Stores this binding on the root view so a later bind or lookup on the same view finds
        // this instance.
        setRootTag(root);
        // Forces an initial pass that writes every bound view even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4; every branch mask below (0x11, 0x12, 0x14, 0x18) includes it, so
                // after invalidateAll all four branches run, and models that are still null write
                // null text and images.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter or invalidateAll, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the BR id; an id not listed returns false, while a known id with an object
        // of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.roomHeaderAlbum == variableId) {
            setRoomHeaderAlbum((me.mivalix.palao_android.data.Album) variable);
        }
        else if (BR.roomHeaderChat == variableId) {
            setRoomHeaderChat((me.mivalix.palao_android.data.Chat) variable);
        }
        else if (BR.roomHeader == variableId) {
            setRoomHeader((me.mivalix.palao_android.data.Community) variable);
        }
        else if (BR.roomBroadcast == variableId) {
            setRoomBroadcast((me.mivalix.palao_android.data.Broadcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoomHeaderAlbum(@Nullable me.mivalix.palao_android.data.Album RoomHeaderAlbum) {
        // The field is written before the flag is set, so a pass triggered by this call sees the
        // new album; bit 0x1 selects only the album branch.
        this.mRoomHeaderAlbum = RoomHeaderAlbum;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding's roomHeaderAlbum property;
        // requestRebind then schedules executeBindings instead of running it now.
        notifyPropertyChanged(BR.roomHeaderAlbum);
        super.requestRebind();
    }
    @Override
    public void setRoomHeaderChat(@Nullable me.mivalix.palao_android.data.Chat RoomHeaderChat) {
        // Bit 0x2 selects the chat branch. For example, calling setRoomHeaderAlbum and
        // setRoomHeaderChat before the next pass leaves 0x3, and one pass updates both count
        // texts.
        this.mRoomHeaderChat = RoomHeaderChat;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.roomHeaderChat);
        super.requestRebind();
    }
    @Override
    public void setRoomHeader(@Nullable me.mivalix.palao_android.data.Community RoomHeader) {
        // Bit 0x4 drives the largest branch: name, description, cover, icon, manager, follower
        // count and follow star.
        this.mRoomHeader = RoomHeader;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.roomHeader);
        super.requestRebind();
    }
    @Override
    public void setRoomBroadcast(@Nullable me.mivalix.palao_android.data.Broadcast RoomBroadcast) {
        // Bit 0x8 drives the live broadcast comment text and the commenter's icon.
        this.mRoomBroadcast = RoomBroadcast;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.roomBroadcast);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits in one locked step means a setter call arriving during
        // this pass sets fresh bits for the next pass rather than having them wiped here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every derived value starts as null or false, so a null model or a null link in a chain
        // writes null to its views.
        java.lang.String roomHeaderAlbumImageCount = null;
        me.mivalix.palao_android.data.Album roomHeaderAlbum = mRoomHeaderAlbum;
        java.lang.String roomHeaderChatCommentCount = null;
        java.lang.String roomHeaderName = null;
        java.lang.String roomHeaderFollowerCount = null;
        me.mivalix.palao_android.data.Community roomHeader = mRoomHeader;
        boolean roomHeaderIsFollow = false;
        me.mivalix.palao_android.data.Broadcast roomBroadcast = mRoomBroadcast;
        me.mivalix.palao_android.data.Chat roomHeaderChat = mRoomHeaderChat;
        android.graphics.drawable.Drawable roomHeaderIsFollowViewAndroidDrawableDrawableAndroidDrawableIcStarYellowViewAndroidDrawableIcStarGray = null;
        java.lang.String roomHeaderUrl = null;
        me.mivalix.palao_android.data.BroadcastComment roomBroadcastComment = null;
        me.mivalix.palao_android.data.User roomHeaderManageUser = null;
        java.lang.String roomHeaderDescription = null;
        java.lang.String roomBroadcastViewerCommentText = null;
        java.lang.String roomHeaderManageUserIconUrl = null;
        java.lang.String roomHeaderCoverUrl = null;
        me.mivalix.palao_android.data.User roomBroadcastCommentUser = null;
        java.lang.String roomHeaderManageUserName = null;
        java.lang.String roomBroadcastCommentUserIconUrl = null;

        // Mask 0x11 is the album bit or the invalidate bit; with a null album the count stays null
        // and mboundView12 shows empty text.
        if ((dirtyFlags & 0x11L) != 0) {



                if (roomHeaderAlbum != null) {
                    // read roomHeaderAlbum.toImageCount()
                    roomHeaderAlbumImageCount = roomHeaderAlbum.toImageCount();
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {



                if (roomHeaderChat != null) {
                    // read roomHeaderChat.toCommentCount()
                    roomHeaderChatCommentCount = roomHeaderChat.toCommentCount();
                }
        }
        // All Community values are read together because any header change rewrites all header
        // views; if roomHeader is null, roomHeaderIsFollow stays false and the star falls back to
        // ic_star_gray.
        if ((dirtyFlags & 0x14L) != 0) {



                if (roomHeader != null) {
                    // read roomHeader.name
                    roomHeaderName = roomHeader.getName();
                    // read roomHeader.toFollowerCount()
                    roomHeaderFollowerCount = roomHeader.toFollowerCount();
                    // read roomHeader.manage_user
                    roomHeaderManageUser = roomHeader.getManage_user();
                    // read roomHeader.description
                    roomHeaderDescription = roomHeader.getDescription();
                    // read roomHeader.is_follow
                    roomHeaderIsFollow = roomHeader.is_follow();
                    // read roomHeader.cover_url
                    roomHeaderCoverUrl = roomHeader.getCover_url();
                    // read roomHeader.url
                    roomHeaderUrl = roomHeader.getUrl();
                }
                if((dirtyFlags & 0x14L) != 0) {
                    if(roomHeaderIsFollow) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // manage_user can be null even when roomHeader is not; the manager name and icon
                // URL then stay null.
                if (roomHeaderManageUser != null) {
                    // read roomHeader.manage_user.name
                    roomHeaderManageUserName = roomHeaderManageUser.getName();
                    // read roomHeader.manage_user.icon_url
                    roomHeaderManageUserIconUrl = roomHeaderManageUser.getIcon_url();
                }
                // read roomHeader.is_follow ? @drawable/ic_star_yellow : @drawable/ic_star_gray
                roomHeaderIsFollowViewAndroidDrawableDrawableAndroidDrawableIcStarYellowViewAndroidDrawableIcStarGray = roomHeaderIsFollow ? getDrawableFromResource(mboundView7, R.drawable.ic_star_yellow) : getDrawableFromResource(mboundView7, R.drawable.ic_star_gray);
        }
        // Walks broadcast → comment → user → icon_url with a null check at each step; a break
        // anywhere leaves the icon URL null, while the viewer text is still read whenever the
        // broadcast itself exists.
        if ((dirtyFlags & 0x18L) != 0) {



                if (roomBroadcast != null) {
                    // read roomBroadcast.viewerCommentText()
                    roomBroadcastViewerCommentText = roomBroadcast.viewerCommentText();
                    // read roomBroadcast.comment
                    roomBroadcastComment = roomBroadcast.getComment();
                }


                if (roomBroadcastComment != null) {
                    // read roomBroadcast.comment.user
                    roomBroadcastCommentUser = roomBroadcastComment.getUser();
                }


                if (roomBroadcastCommentUser != null) {
                    // read roomBroadcast.comment.user.icon_url
                    roomBroadcastCommentUserIconUrl = roomBroadcastCommentUser.getIcon_url();
                }
        }
        // From here on, views are written; each write uses the same mask as the read that produced
        // its value, so dirty 0x2 after only setRoomHeaderChat updates just mboundView11.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, roomHeaderChatCommentCount);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, roomHeaderAlbumImageCount);
        }
        // Header writes: URL values go to the app's CustomBinder helpers, text values go to
        // TextViewBindingAdapter, and the chosen star drawable goes to mboundView7.
        if ((dirtyFlags & 0x14L) != 0) {

            me.mivalix.palao_android.CustomBinder.roundCornerCenterCropImageUrl(this.mboundView2, roomHeaderUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, roomHeaderName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, roomHeaderDescription);
            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.mboundView5, roomHeaderManageUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, roomHeaderManageUserName);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView7, roomHeaderIsFollowViewAndroidDrawableDrawableAndroidDrawableIcStarYellowViewAndroidDrawableIcStarGray);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, roomHeaderFollowerCount);
            me.mivalix.palao_android.CustomBinder.imageUrlCenterCrop(this.roomHeaderCover, roomHeaderCoverUrl);
        }
        // Broadcast writes: the commenter icon goes to mboundView9 and the viewer comment text
        // goes to roomLiveViewerCommentText.
        if ((dirtyFlags & 0x18L) != 0) {

            me.mivalix.palao_android.CustomBinder.roundImageUrl(this.mboundView9, roomBroadcastCommentUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roomLiveViewerCommentText, roomBroadcastViewerCommentText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): roomHeaderAlbum
        flag 1 (0x2L): roomHeaderChat
        flag 2 (0x4L): roomHeader
        flag 3 (0x8L): roomBroadcast
        flag 4 (0x10L): null
        flag 5 (0x20L): roomHeader.is_follow ? @drawable/ic_star_yellow : @drawable/ic_star_gray
        flag 6 (0x40L): roomHeader.is_follow ? @drawable/ic_star_yellow : @drawable/ic_star_gray
    flag mapping end*/
}

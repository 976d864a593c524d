/*
 * Fills the comment_image views from the bound Comment. Calls to setCommentImage or invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the object lock. It reads the commenter's icon URL, toUserName() and content, and passes
 * them to CustomBinder image helpers and TextViewBindingAdapter. The setter, invalidateAll,
 * hasPendingBindings and executeBindings all share mDirtyFlags, and each of them reads or writes
 * it inside synchronized(this).
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.CustomBinder;
import me.mivalix.palao_android.R;

public class CommentImageBindingImpl extends CommentImageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The menu button is found by its id and stored in slot 4 of the bindings array. Slots 0 to 3
    // are located by mapBindings without this map.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.commentImageMenu, 4);
  }

  public CommentImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the number of view slots, indexes 0 to 4, that the private constructor reads from the
    // bindings array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CommentImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which matches onFieldChange
    // always returning false.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        );
    // Clears the tags on the four views that mapBindings located by slot. The menu button, found
    // through sViewsWithIds, keeps its tag.
    this.commentImageItem.setTag(null);
    this.commentImageUserIcon.setTag(null);
    this.commentImageUserName.setTag(null);
    this.commentImageView.setTag(null);
    setRootTag(root);
    // Schedules the first bind even if no Comment is ever set, so the views are filled with null
    // values at first.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, so a pending 0x1 is replaced. This does not lose work, because
        // executeBindings treats 0x1 and 0x2 the same.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero flag, including the initial all-ones value, means a bind is still waiting. There
    // are no child bindings to check.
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
    // Returns false for any other id, so callers can tell the variable does not belong to this
    // layout. If the id matches but the object is not a Comment, the cast throws
    // ClassCastException.
    if (BR.commentImage == variableId) {
      setCommentImage((me.mivalix.palao_android.data.Comment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCommentImage(@Nullable me.mivalix.palao_android.data.Comment CommentImage) {
    // The field is written before the dirty bit is set, so a later bind pass reads the new value.
    this.mCommentImage = CommentImage;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers registered for BR.commentImage, then asks the base class to run
    // executeBindings.
    notifyPropertyChanged(BR.commentImage);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot and clears the flags in one locked step. A setter that runs during the bind
    // sets a fresh bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    me.mivalix.palao_android.data.Comment commentImage = mCommentImage;
    java.lang.String commentImageToUserName = null;
    me.mivalix.palao_android.data.User commentImageUser = null;
    java.lang.String commentImageUserIconUrl = null;
    java.lang.String commentImageContent = null;

    // Mask 0x3 covers both bits. For example, flags 0x1 & 0x3 = 1, so the views update, while
    // flags 0 skips all work.
    if ((dirtyFlags & 0x3L) != 0) {



            // With a null Comment, all four locals stay null and the views are bound with nulls.
            if (commentImage != null) {
                // read commentImage.toUserName()
                commentImageToUserName = commentImage.toUserName();
                // read commentImage.user
                commentImageUser = commentImage.getUser();
                // read commentImage.content
                commentImageContent = commentImage.getContent();
            }


            // A Comment can have a null user. In that case the icon URL stays null even though the
            // other values were read.
            if (commentImageUser != null) {
                // read commentImage.user.icon_url
                commentImageUserIconUrl = commentImageUser.getIcon_url();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            CustomBinder.roundImageUrl(this.commentImageUserIcon, commentImageUserIconUrl);
            // The name shown comes from toUserName() on the comment, not from the user object.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentImageUserName, commentImageToUserName);
            // The comment's content string is passed as the image URL for the rounded-corner
            // fit-center helper.
            CustomBinder.roundCornerFitCenterImageUrl(this.commentImageView, commentImageContent);
    }
  }
  // dirty flags: 0x1 = commentImage changed, 0x2 = rebind everything
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

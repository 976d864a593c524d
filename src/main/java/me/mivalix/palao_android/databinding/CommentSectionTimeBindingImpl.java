/*
 * Shows the content of a Comment in the section text view of comment_section_time. Calls to
 * setCommentSectionTime or invalidateAll set dirty bits and request a rebind. executeBindings
 * clears the bits under the object lock and writes the comment's content, or null, into the
 * TextView. The root FrameLayout is kept privately because the abstract class does not expose it.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;

public class CommentSectionTimeBindingImpl extends CommentSectionTimeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No id map is needed, because both views are found by mapBindings through their binding
    // slots.
    sViewsWithIds = null;
  }
  /**
   * The root view in slot 0. It is held only so that its tag can be cleared.
   */
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public CommentSectionTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: index 0 is the root FrameLayout and index 1 is the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private CommentSectionTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.commentSectionTimeText.setTag(null);
    // The root comes from slot 0 and is assigned after the super call, because the abstract
    // constructor does not take it.
    mboundView0 = (android.widget.FrameLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Sets flags to 0x2 and schedules the first bind, so the text is written once even before any
    // Comment arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 replaces any pending 0x1, and both bits lead to the same full rebind.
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
    // Ids other than BR.commentSectionTime return false and leave state unchanged.
    if (BR.commentSectionTime == variableId) {
      setCommentSectionTime((me.mivalix.palao_android.data.Comment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCommentSectionTime(@Nullable me.mivalix.palao_android.data.Comment CommentSectionTime) {
    // The field is stored before bit 0x1 is set, then property listeners are notified and a rebind
    // is requested.
    this.mCommentSectionTime = CommentSectionTime;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.commentSectionTime);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock, so a concurrent setter starts a new pass instead
    // of being dropped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String commentSectionTimeContent = null;
    me.mivalix.palao_android.data.Comment commentSectionTime = mCommentSectionTime;

    // Runs when either bit is set. For example, flags 0x2 & 0x3 = 2, which is nonzero.
    if ((dirtyFlags & 0x3L) != 0) {



            // A null Comment leaves the content null, so the text view is set to null.
            if (commentSectionTime != null) {
                // read commentSectionTime.content
                commentSectionTimeContent = commentSectionTime.getContent();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // The text shown is the comment's content field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentSectionTimeText, commentSectionTimeContent);
    }
  }
  // dirty flags: 0x1 = commentSectionTime changed, 0x2 = rebind everything
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

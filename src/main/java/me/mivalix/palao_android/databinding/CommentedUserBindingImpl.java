/*
 * Shows a User's icon and name in the commented_user views. Calls to setCommentedUser or
 * invalidateAll set dirty bits and request a rebind. executeBindings clears the bits under the
 * object lock and reads icon_url and name from the User, leaving both null if there is no User. It
 * then passes them to CustomBinder.roundImageUrl and TextViewBindingAdapter. The root LinearLayout
 * is held privately only so that its tag can be cleared.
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

public class CommentedUserBindingImpl extends CommentedUserBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public CommentedUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: 0 is the root LinearLayout, 1 is the icon and 2 is the name.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CommentedUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.commentedUserIcon.setTag(null);
    this.commentedUserName.setTag(null);
    // The root is assigned after the super call, because the abstract constructor takes only the
    // icon and the name.
    mboundView0 = (android.widget.LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Sets flags to 0x2 and schedules the first bind, so the icon and name are set, possibly to
    // null, right after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 replaces pending bits, and both 0x1 and 0x2 trigger a full rebind.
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
    // Returns false for ids other than BR.commentedUser. A non-User object with the right id makes
    // the cast throw.
    if (BR.commentedUser == variableId) {
      setCommentedUser((me.mivalix.palao_android.data.User) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCommentedUser(@Nullable me.mivalix.palao_android.data.User CommentedUser) {
    // The field is stored first, then bit 0x1 is set under the lock before listeners are notified
    // and the rebind is requested.
    this.mCommentedUser = CommentedUser;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.commentedUser);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed together, so a setter that runs mid-bind sets a new bit and
    // schedules another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String commentedUserName = null;
    me.mivalix.palao_android.data.User commentedUser = mCommentedUser;
    java.lang.String commentedUserIcon_url = null;

    // Mask 0x3 covers both bits. For example, the initial all-ones flags & 0x3 = 3, so the first
    // bind always runs.
    if ((dirtyFlags & 0x3L) != 0) {



            // With a null User, both the URL and the name stay null.
            if (commentedUser != null) {
                // read commentedUser.icon_url
                commentedUserIcon_url = commentedUser.getIcon_url();
                // read commentedUser.name
                commentedUserName = commentedUser.getName();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // The icon URL is shown as a rounded image through CustomBinder.
            CustomBinder.roundImageUrl(this.commentedUserIcon, commentedUserIcon_url);
            // Writes the user's name, or null, into the name text view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentedUserName, commentedUserName);
    }
  }
  // dirty flags: 0x1 = commentedUser changed, 0x2 = rebind everything
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Fills a community row from one Community: the image URL goes to a CustomBinder helper, and the
 * name and follower count go to two text views. The setter sets bit 0x1 and invalidateAll sets
 * 0x2; executeBindings takes and clears these bits under the lock and rewrites all three views
 * when either is set. A null community leaves every value null, so both texts are emptied.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.CustomBinder;
import me.mivalix.palao_android.data.Community;

public class UserRegistrationCommunityBindingImpl extends UserRegistrationCommunityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final ImageView mboundView1;

  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView3;

  public UserRegistrationCommunityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root layout at 0, the image at 1 and the two texts at 2 and 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private UserRegistrationCommunityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No views are passed up, because the base declares none, and zero local fields means nothing
    // observable is watched.
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 alone passes the 0x3 test, so the first pass writes all three views.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Also true for the all-ones starting value that exists before invalidateAll in the
      // constructor.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.userRegistrationCommunity == variableId) {
      setUserRegistrationCommunity((me.mivalix.palao_android.data.Community) variable);
    }
    else {
      // Any id other than the community's returns false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUserRegistrationCommunity(@Nullable Community UserRegistrationCommunity) {
    this.mUserRegistrationCommunity = UserRegistrationCommunity;
    synchronized(this) {
      // Only the dirty bit is guarded; the stored reference is written before the lock.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.userRegistrationCommunity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock lets a setter called during this pass mark bits for the next
      // pass.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    me.mivalix.palao_android.data.Community userRegistrationCommunity = mUserRegistrationCommunity;
    java.lang.String userRegistrationCommunityToFollowerCount = null;
    java.lang.String userRegistrationCommunityName = null;
    java.lang.String userRegistrationCommunityUrl = null;

    if ((dirtyFlags & 0x3L) != 0) {



      // Example: after setUserRegistrationCommunity(c) the flags are 0x1, so c's follower count
      // string, name and URL are read here and written below.
      if (userRegistrationCommunity != null) {
        // read UserRegistrationCommunity.toFollowerCount()
        userRegistrationCommunityToFollowerCount = userRegistrationCommunity.toFollowerCount();
        // read UserRegistrationCommunity.name
        userRegistrationCommunityName = userRegistrationCommunity.getName();
        // read UserRegistrationCommunity.url
        userRegistrationCommunityUrl = userRegistrationCommunity.getUrl();
      }
    }
    // Uses the same mask as the read block, so the values read above are always written out in
    // this pass.
    if ((dirtyFlags & 0x3L) != 0) {

      CustomBinder.roundCornerCenterCropImageUrl(this.mboundView1, userRegistrationCommunityUrl);
      TextViewBindingAdapter.setText(this.mboundView2, userRegistrationCommunityName);
      TextViewBindingAdapter.setText(this.mboundView3, userRegistrationCommunityToFollowerCount);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): userRegistrationCommunity
      flag 1 (0x2L): null
  flag mapping end*/
}

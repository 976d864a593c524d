/*
 * Provides the concrete community_add binding. It maps four views by id and keeps the root
 * privately. The Community passed to setCommunity is only stored: the setter sets no dirty bit,
 * notifies no listeners and requests no rebind. executeBindings only takes and clears the flags,
 * so the views are never written from the Community. invalidateAll still schedules a pass after
 * construction, and that pass only clears the flags.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class CommunityAddBindingImpl extends CommunityAddBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each of the four views is found by id. Slots 1 to 4 are filled from this map and the root
    // takes slot 0, giving 5 slots in all.
    sViewsWithIds.put(R.id.communityAddItem, 1);
    sViewsWithIds.put(R.id.communityImage, 2);
    sViewsWithIds.put(R.id.recyclerItemSectionText, 3);
    sViewsWithIds.put(R.id.blank, 4);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public CommunityAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CommunityAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the base constructor, so slot 4 (blank) comes first and is
    // followed by slots 1, 2 and 3.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (com.jcminarro.roundkornerlayout.RoundKornerFrameLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // The root ConstraintLayout in slot 0 is kept here, because the abstract class does not expose
    // it.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets flags to 0x2 and schedules a bind. That bind only clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Returns true for BR.community even though storing the value does not change any view.
    if (BR.community == variableId) {
      setCommunity((me.mivalix.palao_android.data.Community) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCommunity(@Nullable me.mivalix.palao_android.data.Community Community) {
    // Only the field is written. getCommunity returns this value, but nothing is redrawn.
    this.mCommunity = Community;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Clears the pending flags under the lock, so hasPendingBindings reports false afterwards. No
    // view is changed.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flags: 0x2 = rebind everything
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

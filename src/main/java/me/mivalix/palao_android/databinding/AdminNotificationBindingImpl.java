/*
 * Puts the admin_notification binding into practice. The constructor finds the views in the
 * inflated tree, clears their tags, marks everything dirty and asks for a rebind. Setting a
 * notification raises a dirty bit, announces the change and asks for a rebind. executeBindings
 * then takes the bits under the lock and copies the title, time and image url into the views. Bit
 * 1 marks a new notification and bit 2 a full invalidate, and mask 3 covers either case.
 */
package me.mivalix.palao_android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.CustomBinder;
import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.AdminNotification;

public class AdminNotificationBindingImpl extends AdminNotificationBinding {
    /**
     * No included layouts, so mapBindings fills view slots only.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by tag. The other slots are found through the tags
     * the layout carries, which the constructor later clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending dirty bits. They are read and written only under this object's lock.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.adminNotificationIcon, 4);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the field count passed up is 0.
        return false;
    }

    public AdminNotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks for 5 slots, numbered 0 to 4, to hold the views named in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AdminNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 is the root item, 1 the title, 2 the image, 3 the time, and 4 the icon
        // found by id.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[1]);
        // Sets every bit, but invalidateAll replaces this with 2 right away.
        this.mDirtyFlags = -1;
        this.adminNotificationImage.setTag(null);
        this.adminNotificationItem.setTag(null);
        this.adminNotificationTime.setTag(null);
        this.adminNotificationTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 2, which still passes the mask 3 test, so the next
            // pass rewrites every view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from a setter or invalidate call until executeBindings clears the bits.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused and left for another binding to handle.
        if (BR.adminNotification != variableId) {
            return false;
        }
        // A null value is accepted and clears the views. A value of another type throws
        // ClassCastException.
        setAdminNotification((AdminNotification) variable);
        return true;
    }

    public void setAdminNotification(AdminNotification AdminNotification) {
        // Only the flag update is locked; the field itself is written before the lock is taken.
        this.mAdminNotification = AdminNotification;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.adminNotification);
        // executeBindings runs later from this request, so several setter calls in a row collapse
        // into one pass.
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        String adminNotificationTitle;
        String adminNotificationTime;
        synchronized (this) {
            // Takes and clears the bits in one locked step, so a setter called during binding
            // raises fresh bits for another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AdminNotification adminNotification = this.mAdminNotification;
        String imageUrl = null;
        // With no notification, the time, title and image url all stay null and the views are
        // cleared. For example, after invalidateAll the flags are 2, and 2 & 3 is 2, so the views
        // are rewritten even before any variable is set.
        if ((dirtyFlags & 3) != 0 && adminNotification != null) {
            adminNotificationTime = adminNotification.toTime();
            adminNotificationTitle = adminNotification.getTitle();
            imageUrl = adminNotification.getImage_url();
        } else {
            adminNotificationTime = null;
            adminNotificationTitle = null;
        }
        // When no bit is pending, nothing is touched. adminNotificationIcon is never written by
        // this pass.
        if ((dirtyFlags & 3) != 0) {
            CustomBinder.roundCornerFitCenterImageUrl(this.adminNotificationImage, imageUrl);
            TextViewBindingAdapter.setText(this.adminNotificationTime, adminNotificationTime);
            TextViewBindingAdapter.setText(this.adminNotificationTitle, adminNotificationTitle);
        }
    }
}

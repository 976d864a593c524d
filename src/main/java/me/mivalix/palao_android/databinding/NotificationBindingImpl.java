/*
 * Renders one Notification into a list row. setNotification stores it and raises bit 0x1.
 * executeBindings later reads nine values from it and writes them into seven views.
 * notificationIcon and notificationIcon1 both receive the first user's icon URL and
 * notificationIcon2 the second user's, and three visibility methods of Notification decide which
 * of them appear. mDirtyFlags, guarded by the instance lock, is the only state the setter and the
 * bind share.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;

/**
 * Binds the notification variable (BR 12) onto R.layout.notification: the item background, the
 * single icon or the pair of icons, the title, the message and the time. Bit 0x1 marks the
 * notification as changed and 0x2 a full rebind.
 */
public class NotificationBindingImpl extends NotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table: all seven views are found through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * All bits stay set until invalidateAll in the constructor narrows them to 0x2.
     */
    private long mDirtyFlags = -1L;

    public NotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6, with the ConstraintLayout item at slot 0 serving as the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.notificationIcon.setTag(null);
        this.notificationIcon1.setTag(null);
        this.notificationIcon2.setTag(null);
        this.notificationItem.setTag(null);
        this.notificationMessage.setTag(null);
        this.notificationTime.setTag(null);
        this.notificationTitle.setTag(null);
        setRootTag(root);
        // Forces a first bind, so the row is written even before a notification is set.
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
        // Only the notification id is accepted; any other id returns false. The value is cast to
        // Notification without a check.
        if (BR.notification == variableId) {
            setNotification((me.mivalix.palao_android.data.Notification) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is raised, so a bind that sees 0x1 also sees the new
     * notification. Observers are told, then a rebind is scheduled.
     */
    public void setNotification(@Nullable me.mivalix.palao_android.data.Notification Notification) {
        this.mNotification = Notification;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.notification);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared in one locked step, so a setter called during binding
        // leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.Notification notification = mNotification;
        java.lang.String notificationUsersFirstIconUrl = null;
        java.lang.String notificationUsersSecondIconUrl = null;
        // These are the defaults used when the notification is null. 0 equals View.VISIBLE, so all
        // three icon views show, and colour 0 becomes a fully transparent background.
        int notificationIconVisibility = 0;
        int notificationIcon1Visibility = 0;
        int notificationIcon2Visibility = 0;
        int notificationBackGroundColor = 0;
        java.lang.String notificationTitle = null;
        java.lang.String notificationMessage = null;
        java.lang.String notificationTime = null;

        // Flags 0x1, 0x2 and 0x3 all match this mask, and each of them causes the full read of all
        // nine values.
        if ((dirtyFlags & 0x3L) != 0) {

                if (notification != null) {
                    // read notification.toUsersFirstIconUrl()
                    notificationUsersFirstIconUrl = notification.toUsersFirstIconUrl();
                    // read notification.toUsersSecondIconUrl()
                    notificationUsersSecondIconUrl = notification.toUsersSecondIconUrl();
                    // read notification.toNotificationIconVisibility()
                    notificationIconVisibility = notification.toNotificationIconVisibility();
                    // read notification.toNotificationIcon1Visibility()
                    notificationIcon1Visibility = notification.toNotificationIcon1Visibility();
                    // read notification.toNotificationIcon2Visibility()
                    notificationIcon2Visibility = notification.toNotificationIcon2Visibility();
                    // read notification.toBackGroundColor()
                    notificationBackGroundColor = notification.toBackGroundColor();
                    // read notification.title
                    notificationTitle = notification.getTitle();
                    // read notification.message
                    notificationMessage = notification.getMessage();
                    // read notification.toTime()
                    notificationTime = notification.toTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Each icon is loaded before its visibility is set, so a hidden icon still
                // receives its URL.
                me.mivalix.palao_android.CustomBinder.roundImageUrl(this.notificationIcon, notificationUsersFirstIconUrl);
                this.notificationIcon.setVisibility(notificationIconVisibility);
                me.mivalix.palao_android.CustomBinder.roundImageUrl(this.notificationIcon1, notificationUsersFirstIconUrl);
                this.notificationIcon1.setVisibility(notificationIcon1Visibility);
                me.mivalix.palao_android.CustomBinder.roundImageUrl(this.notificationIcon2, notificationUsersSecondIconUrl);
                this.notificationIcon2.setVisibility(notificationIcon2Visibility);
                // convertColorToDrawable wraps the int colour in a ColorDrawable; for example,
                // 0xFFFFFFFF gives an opaque white background.
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.notificationItem, androidx.databinding.adapters.Converters.convertColorToDrawable(notificationBackGroundColor));
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationMessage, notificationMessage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationTime, notificationTime);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationTitle, notificationTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): notification
        flag 1 (0x2L): null
    flag mapping end*/
}

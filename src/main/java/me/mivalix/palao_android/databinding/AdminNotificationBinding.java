/*
 * Declares the typed handle for the admin_notification layout: it holds the five views found in
 * that layout and the AdminNotification to show in them. The static inflate and bind methods
 * create or attach such a handle through ViewDataBinding and cast the result to this type. The
 * setter is abstract, so a subclass decides how a new value marks the views for rebinding. Callers
 * set the notification and then rely on the binding to copy it into the views.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.AdminNotification;

public abstract class AdminNotificationBinding extends ViewDataBinding {

    /**
     * Written only by the subclass setter and returned as is by the getter, so it is null until a
     * notification is set.
     */
    @Bindable
    protected AdminNotification mAdminNotification;
    /**
     * Assigned once in the constructor from the inflated layout, like the other view fields. No
     * field here is ever reassigned.
     */
    public final ImageView adminNotificationIcon;
    public final ImageView adminNotificationImage;
    public final ConstraintLayout adminNotificationItem;
    public final TextView adminNotificationTime;
    public final TextView adminNotificationTitle;

    /**
     * A subclass must store the value in mAdminNotification and request a rebind, or the views
     * keep their old text.
     */
    public abstract void setAdminNotification(AdminNotification adminNotification);

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track.
     * AdminNotificationBindingImpl passes 0.
     */
    protected AdminNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView adminNotificationIcon, ImageView adminNotificationImage, ConstraintLayout adminNotificationItem, TextView adminNotificationTime, TextView adminNotificationTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adminNotificationIcon = adminNotificationIcon;
        this.adminNotificationImage = adminNotificationImage;
        this.adminNotificationItem = adminNotificationItem;
        this.adminNotificationTime = adminNotificationTime;
        this.adminNotificationTitle = adminNotificationTitle;
    }

    public AdminNotification getAdminNotification() {
        return this.mAdminNotification;
    }

    /**
     * Same as the four-argument form, with the default binding component filled in.
     */
    public static AdminNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdminNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it.
        return (AdminNotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.admin_notification, root, attachToRoot, component);
    }

    public static AdminNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdminNotificationBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the returned root view is attached to nothing and the caller
        // must add it.
        return (AdminNotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.admin_notification, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from admin_notification instead of inflating a new
     * one.
     */
    public static AdminNotificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdminNotificationBinding bind(View view, Object component) {
        return (AdminNotificationBinding) bind(component, view, R.layout.admin_notification);
    }
}

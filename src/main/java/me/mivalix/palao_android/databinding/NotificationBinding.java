/*
 * Typed binding for the notification layout. Seven public view fields give direct access to three
 * icon views, the item ConstraintLayout, and the message, time and title text views, and a
 * @Bindable Notification holds the shown data. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.notification, and the undeprecated
 * overloads pass DataBindingUtil's default component. setNotification is abstract so a concrete
 * binding both stores the value and refreshes the views.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Notification;

public abstract class NotificationBinding extends ViewDataBinding {
    /**
     * View fields are final, assigned once in the constructor from its arguments and never
     * reassigned.
     */
    @NonNull
    public final android.widget.ImageView notificationIcon;
    @NonNull
    public final android.widget.ImageView notificationIcon1;
    @NonNull
    public final android.widget.ImageView notificationIcon2;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout notificationItem;
    @NonNull
    public final android.widget.TextView notificationMessage;
    @NonNull
    public final android.widget.TextView notificationTime;
    @NonNull
    public final android.widget.TextView notificationTitle;
    /**
     * Null until setNotification runs. getNotification returns the last stored value without
     * touching the views.
     */
    @Nullable
    @Bindable
    protected Notification mNotification;

    /**
     * Takes the views in declaration order: the three icons, the item layout, then message, time
     * and title. Swapping two arguments of the same type would compile but point the fields at the
     * wrong views.
     */
    protected NotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView notificationIcon, android.widget.ImageView notificationIcon1, android.widget.ImageView notificationIcon2, androidx.constraintlayout.widget.ConstraintLayout notificationItem, android.widget.TextView notificationMessage, android.widget.TextView notificationTime, android.widget.TextView notificationTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notificationIcon = notificationIcon;
        this.notificationIcon1 = notificationIcon1;
        this.notificationIcon2 = notificationIcon2;
        this.notificationItem = notificationItem;
        this.notificationMessage = notificationMessage;
        this.notificationTime = notificationTime;
        this.notificationTitle = notificationTitle;
    }
    public abstract void setNotification(@Nullable Notification notification);

    @Nullable
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * With attachToRoot false, the parent only lends layout params. With true, the inflated root
     * is added to it.
     */
    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                       @Nullable Object bindingComponent) {
        return (NotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.notification, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (NotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.notification, null, false, bindingComponent);
    }
    /**
     * Attaches to a view inflated earlier from the notification layout instead of inflating a new
     * one.
     */
    @NonNull
    public static NotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NotificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (NotificationBinding)bind(bindingComponent, view, R.layout.notification);
    }
}

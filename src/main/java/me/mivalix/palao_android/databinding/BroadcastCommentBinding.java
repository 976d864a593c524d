/*
 * Declares the typed handle for the broadcast_comment layout. It holds two layout containers, the
 * comment text view, and the poster's icon and name, together with the BroadcastComment they show.
 * The static inflate and bind methods create or attach such a handle through ViewDataBinding and
 * cast the result to this type. A subclass must put the abstract setter into practice, storing the
 * comment in mBroadcastComment and scheduling the rebind that copies it into the views.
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
import me.mivalix.palao_android.data.BroadcastComment;

public abstract class BroadcastCommentBinding extends ViewDataBinding {

    /**
     * Written only by an implementation of the setter, and read back unchanged by the getter. It
     * is null until set.
     */
    @Bindable
    protected BroadcastComment mBroadcastComment;
    /**
     * The view fields are final and set once by the constructor from the inflated layout.
     */
    public final ConstraintLayout broadcastCommentTextItem;
    public final ConstraintLayout broadcastCommentTextLayout;
    public final TextView broadcastCommentTextView;
    public final ImageView broadcastCommentUserIcon;
    public final TextView broadcastCommentUserName;

    /**
     * Must store the value and request a rebind, or the views keep showing the previous comment.
     */
    public abstract void setBroadcastComment(BroadcastComment broadcastComment);

    /**
     * _localFieldCount is the number of observable fields ViewDataBinding tracks for the subclass,
     * and the five views follow in field order.
     */
    protected BroadcastCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout broadcastCommentTextItem, ConstraintLayout broadcastCommentTextLayout, TextView broadcastCommentTextView, ImageView broadcastCommentUserIcon, TextView broadcastCommentUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.broadcastCommentTextItem = broadcastCommentTextItem;
        this.broadcastCommentTextLayout = broadcastCommentTextLayout;
        this.broadcastCommentTextView = broadcastCommentTextView;
        this.broadcastCommentUserIcon = broadcastCommentUserIcon;
        this.broadcastCommentUserName = broadcastCommentUserName;
    }

    public BroadcastComment getBroadcastComment() {
        return this.mBroadcastComment;
    }

    /**
     * Uses the default binding component and otherwise behaves like the four-argument form.
     */
    public static BroadcastCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BroadcastCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot false, root only supplies layout parameters and is left without the
        // new view.
        return (BroadcastCommentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.broadcast_comment, root, attachToRoot, component);
    }

    public static BroadcastCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BroadcastCommentBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the caller is responsible for attaching the returned root.
        return (BroadcastCommentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.broadcast_comment, null, false, component);
    }

    /**
     * Wraps a view already inflated from broadcast_comment instead of inflating a new one.
     */
    public static BroadcastCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BroadcastCommentBinding bind(View view, Object component) {
        return (BroadcastCommentBinding) bind(component, view, R.layout.broadcast_comment);
    }
}

/*
 * Declares the view handles and the bound ChatComment for the chat_comment_image row layout, which
 * holds an author icon, an author name, an image and a menu button. It also provides the static
 * ways to get an instance. Inflating with or without a parent, or binding an already inflated
 * view, all go through ViewDataBinding with R.layout.chat_comment_image, using the default
 * component when none is given. The concrete subclass supplies the views once and implements the
 * setter for the comment.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.ChatComment;

public abstract class ChatCommentImageBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout chatCommentImageItem;
    @NonNull
    public final ImageButton chatCommentImageMenu;
    @NonNull
    public final ImageView chatCommentImageUserIcon;
    @NonNull
    public final TextView chatCommentImageUserName;
    @NonNull
    public final ImageView chatCommentImageView;
    /**
     * Bindable so that chatCommentImage has a BR id used by setVariable and notifyPropertyChanged.
     * It is null until set.
     */
    @Bindable
    protected ChatComment mChatCommentImage;

    /**
     * The views are stored in the order given, so the subclass must pass them in this parameter
     * order. _localFieldCount is 0 in ChatCommentImageBindingImpl.
     */
    protected ChatCommentImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout chatCommentImageItem, ImageButton chatCommentImageMenu,
        ImageView chatCommentImageUserIcon, TextView chatCommentImageUserName,
        ImageView chatCommentImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatCommentImageItem = chatCommentImageItem;
        this.chatCommentImageMenu = chatCommentImageMenu;
        this.chatCommentImageUserIcon = chatCommentImageUserIcon;
        this.chatCommentImageUserName = chatCommentImageUserName;
        this.chatCommentImageView = chatCommentImageView;
    }

    /**
     * ChatCommentImageBindingImpl stores the comment, marks it dirty and requests a rebind, so the
     * views change on a later pass.
     */
    public abstract void setChatCommentImage(@Nullable ChatComment chatCommentImage);

    @Nullable
    public ChatComment getChatCommentImage() {
        return mChatCommentImage;
    }

    @NonNull
    public static ChatCommentImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true and root is not null, the inflated tree is added to root;
        // otherwise root only gives layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatCommentImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ChatCommentImageBinding>inflateInternal(inflater, R.layout.chat_comment_image, root, attachToRoot, component);
    }

    @NonNull
    public static ChatCommentImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatCommentImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent, so the returned root is not attached and has no parent layout
        // parameters.
        return ViewDataBinding.<ChatCommentImageBinding>inflateInternal(inflater, R.layout.chat_comment_image, null, false, component);
    }

    @NonNull
    public static ChatCommentImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatCommentImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only for a view tree inflated from R.layout.chat_comment_image.
        return (ChatCommentImageBinding)bind(component, view, R.layout.chat_comment_image);
    }
}

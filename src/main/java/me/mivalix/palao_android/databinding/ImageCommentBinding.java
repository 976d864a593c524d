/*
 * Typed binding for the image comment layout. Public fields give direct access to its two
 * ConstraintLayouts, the comment text view, the user icon and the user name view, and a @Bindable
 * ImageComment holds the shown data. Every static factory ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.image_comment, and the undeprecated ones pass DataBindingUtil's default
 * component. The constructor only stores the views it is given. setImageComment is left abstract
 * so the concrete binding can refresh those views.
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
import me.mivalix.palao_android.data.ImageComment;

public abstract class ImageCommentBinding extends ViewDataBinding {
    /**
     * Each view field is set once in the constructor and is declared non-null, so whoever calls
     * the constructor must supply every view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout imageCommentTextItem;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout imageCommentTextLayout;
    @NonNull
    public final android.widget.TextView imageCommentTextView;
    @NonNull
    public final android.widget.ImageView imageCommentUserIcon;
    @NonNull
    public final android.widget.TextView imageCommentUserName;
    /**
     * Null until setImageComment is called, and it may be set back to null.
     */
    @Nullable
    @Bindable
    protected ImageComment mImageComment;

    protected ImageCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout imageCommentTextItem, androidx.constraintlayout.widget.ConstraintLayout imageCommentTextLayout, android.widget.TextView imageCommentTextView, android.widget.ImageView imageCommentUserIcon, android.widget.TextView imageCommentUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageCommentTextItem = imageCommentTextItem;
        this.imageCommentTextLayout = imageCommentTextLayout;
        this.imageCommentTextView = imageCommentTextView;
        this.imageCommentUserIcon = imageCommentUserIcon;
        this.imageCommentUserName = imageCommentUserName;
    }
    public abstract void setImageComment(@Nullable ImageComment imageComment);

    @Nullable
    public ImageComment getImageComment() {
        return mImageComment;
    }

    /**
     * With a parent and attachToRoot false, the parent only supplies layout params. With true, the
     * root is added to the parent.
     */
    @NonNull
    public static ImageCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ImageCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                       @Nullable Object bindingComponent) {
        return (ImageCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.image_comment, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates detached, with no parent, so the caller adds the root view itself.
     */
    @NonNull
    public static ImageCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ImageCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ImageCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.image_comment, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from image_comment instead of inflating a new one.
     */
    @NonNull
    public static ImageCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ImageCommentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ImageCommentBinding)bind(bindingComponent, view, R.layout.image_comment);
    }
}

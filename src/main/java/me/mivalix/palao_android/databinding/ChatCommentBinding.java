/*
 * Declares the view handles and the bound ChatComment for the chat_comment row layout, along with
 * the static ways to get an instance. A caller can inflate the layout, with or without a parent,
 * or bind a view that was already inflated from it. Each factory goes through ViewDataBinding with
 * R.layout.chat_comment and a component, using DataBindingUtil's default one when none is given.
 * The views are handed in once by the concrete subclass's constructor and never change afterwards;
 * only mChatCommentText changes, through the abstract setter that the subclass implements.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.ChatComment;

public abstract class ChatCommentBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton chatCommentMenu;
    @NonNull
    public final TextView chatCommentReactionClickTextView0;
    @NonNull
    public final TextView chatCommentReactionClickTextView2;
    @NonNull
    public final ImageView chatCommentReactionImageView0;
    @NonNull
    public final ImageView chatCommentReactionImageView1;
    @NonNull
    public final ImageView chatCommentReactionImageView2;
    @NonNull
    public final ImageView chatCommentReactionImageView3;
    @NonNull
    public final ImageView chatCommentReactionImageView4;
    @NonNull
    public final LinearLayout chatCommentReactionLayout;
    @NonNull
    public final TextView chatCommentReactionTextView1;
    @NonNull
    public final TextView chatCommentReactionTextView3;
    @NonNull
    public final TextView chatCommentReactionTextView4;
    @NonNull
    public final ConstraintLayout chatCommentTextItem;
    @NonNull
    public final ConstraintLayout chatCommentTextLayout;
    @NonNull
    public final TextView chatCommentTextView;
    @NonNull
    public final View chatCommentUnderLine;
    @NonNull
    public final ImageView chatCommentUserIcon;
    @NonNull
    public final TextView chatCommentUserName;
    @NonNull
    public final LinearLayout replyCommentLayout;
    @NonNull
    public final TextView replyCommentText;
    @NonNull
    public final ImageView replyCommentUserIcon;
    @NonNull
    public final TextView replyCommentUserName;
    @Bindable
    protected ChatComment mChatCommentText;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
     * ChatCommentBindingImpl passes 0. The remaining arguments are stored as-is, so the subclass
     * must pass the views in this exact parameter order.
     */
    protected ChatCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton chatCommentMenu, TextView chatCommentReactionClickTextView0,
        TextView chatCommentReactionClickTextView2, ImageView chatCommentReactionImageView0,
        ImageView chatCommentReactionImageView1, ImageView chatCommentReactionImageView2,
        ImageView chatCommentReactionImageView3, ImageView chatCommentReactionImageView4,
        LinearLayout chatCommentReactionLayout, TextView chatCommentReactionTextView1,
        TextView chatCommentReactionTextView3, TextView chatCommentReactionTextView4,
        ConstraintLayout chatCommentTextItem, ConstraintLayout chatCommentTextLayout,
        TextView chatCommentTextView, View chatCommentUnderLine, ImageView chatCommentUserIcon,
        TextView chatCommentUserName, LinearLayout replyCommentLayout, TextView replyCommentText,
        ImageView replyCommentUserIcon, TextView replyCommentUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatCommentMenu = chatCommentMenu;
        this.chatCommentReactionClickTextView0 = chatCommentReactionClickTextView0;
        this.chatCommentReactionClickTextView2 = chatCommentReactionClickTextView2;
        this.chatCommentReactionImageView0 = chatCommentReactionImageView0;
        this.chatCommentReactionImageView1 = chatCommentReactionImageView1;
        this.chatCommentReactionImageView2 = chatCommentReactionImageView2;
        this.chatCommentReactionImageView3 = chatCommentReactionImageView3;
        this.chatCommentReactionImageView4 = chatCommentReactionImageView4;
        this.chatCommentReactionLayout = chatCommentReactionLayout;
        this.chatCommentReactionTextView1 = chatCommentReactionTextView1;
        this.chatCommentReactionTextView3 = chatCommentReactionTextView3;
        this.chatCommentReactionTextView4 = chatCommentReactionTextView4;
        this.chatCommentTextItem = chatCommentTextItem;
        this.chatCommentTextLayout = chatCommentTextLayout;
        this.chatCommentTextView = chatCommentTextView;
        this.chatCommentUnderLine = chatCommentUnderLine;
        this.chatCommentUserIcon = chatCommentUserIcon;
        this.chatCommentUserName = chatCommentUserName;
        this.replyCommentLayout = replyCommentLayout;
        this.replyCommentText = replyCommentText;
        this.replyCommentUserIcon = replyCommentUserIcon;
        this.replyCommentUserName = replyCommentUserName;
    }

    /**
     * ChatCommentBindingImpl implements this by storing the comment, marking it dirty and
     * requesting a rebind, so the views update on a later pass rather than inside this call.
     */
    public abstract void setChatCommentText(@Nullable ChatComment chatCommentText);

    @Nullable
    public ChatComment getChatCommentText() {
        // Returns the last value passed to setChatCommentText, or null before any call.
        return mChatCommentText;
    }

    @NonNull
    public static ChatCommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. When attachToRoot is true and root is not null, the inflated
        // tree is added to root; otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatCommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both inflate paths with a parent end here. inflateInternal inflates
        // R.layout.chat_comment and returns the binding created for that layout.
        return ViewDataBinding.<ChatCommentBinding>inflateInternal(inflater, R.layout.chat_comment, root, attachToRoot, component);
    }

    @NonNull
    public static ChatCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout's root view is not attached anywhere and gets no
        // layout parameters from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatCommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes root as null and attachToRoot as false, which matches the parentless overload
        // above.
        return ViewDataBinding.<ChatCommentBinding>inflateInternal(inflater, R.layout.chat_comment, null, false, component);
    }

    @NonNull
    public static ChatCommentBinding bind(@NonNull View view) {
        // For a view that was already inflated from chat_comment, for example one reused in a
        // list.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when the view's tree came from R.layout.chat_comment, because the
        // general bind looks up the binding by that layout id.
        return (ChatCommentBinding)bind(component, view, R.layout.chat_comment);
    }
}

/*
 * Declares the binding for the topic layout as seven final view references, fixed once at
 * construction, plus one bindable Topic field that a subclass fills in.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.data.Topic;

/**
 * Base type for R.layout.topic. It holds the views with ids and the bound Topic;
 * TopicBindingImpl supplies the setter and the binding logic.
 */
public abstract class TopicBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView topicCreateUserImage;
    @NonNull
    public final android.widget.TextView topicHot;
    @NonNull
    public final android.widget.ImageView topicImage;
    @NonNull
    public final android.widget.LinearLayout topicStatus;
    @NonNull
    public final android.widget.TextView topicTime;
    @NonNull
    public final android.widget.TextView topicTitle;
    @NonNull
    public final android.widget.ImageView topicTotalViewerIcon;
    @Nullable
    @Bindable
    protected Topic mTopic;

    /**
     * _localFieldCount goes straight to ViewDataBinding. Views are stored positionally, so callers
     * must keep this argument order: three ImageViews and three TextViews share types, and a swap
     * would still compile.
     */
    protected TopicBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView topicCreateUserImage, android.widget.TextView topicHot, android.widget.ImageView topicImage, android.widget.LinearLayout topicStatus, android.widget.TextView topicTime, android.widget.TextView topicTitle, android.widget.ImageView topicTotalViewerIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topicCreateUserImage = topicCreateUserImage;
        this.topicHot = topicHot;
        this.topicImage = topicImage;
        this.topicStatus = topicStatus;
        this.topicTime = topicTime;
        this.topicTitle = topicTitle;
        this.topicTotalViewerIcon = topicTotalViewerIcon;
    }
}

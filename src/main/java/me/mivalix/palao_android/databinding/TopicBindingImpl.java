/*
 * Binds one Topic object to a row's views. setTopic stores the topic and marks it dirty, and a
 * later executeBindings pass copies its title, time, viewer count, image URLs and hot-badge
 * visibility into the views. Shared state is the mDirtyFlags bitmask, guarded by
 * synchronized(this): bit 0x1 means the topic changed and bit 0x2 means a full refresh. Setters
 * and invalidateAll only set bits and call requestRebind. executeBindings reads and clears the
 * bits, so several changes made before it runs fold into one pass.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class TopicBindingImpl extends TopicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no bound expression, each with its slot in the bindings
     * array. topicTotalViewerIcon goes to slot 7 and topicStatus to slot 8, which matches the
     * ImageView and LinearLayout casts in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topicTotalViewerIcon, 7);
        sViewsWithIds.put(R.id.topicStatus, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces it with 0x2
     * before any pass reads it.
     */
    private long mDirtyFlags = -1L;

    public TopicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the length of the bindings array, slots 0 to 8, which mapBindings fills from
        // the inflated view tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TopicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            );
        // Slot 0 is the root ConstraintLayout and slot 2 is the text view that shows the total
        // viewer count. Both are held here because the base class has no field for them.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.topicCreateUserImage.setTag(null);
        this.topicHot.setTag(null);
        this.topicImage.setTag(null);
        this.topicTime.setTag(null);
        this.topicTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass fills every view, even if setTopic is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so a pending 0x1 bit is dropped. That loses
                // nothing, because 0x2 alone still passes the 0x3 test in executeBindings.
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
        // Only BR.topic is accepted; any other id returns false. A non-Topic object passed for
        // BR.topic fails the cast with a ClassCastException, while null passes through.
        boolean variableSet = true;
        if (BR.topic == variableId) {
            setTopic((me.mivalix.palao_android.data.Topic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTopic(@Nullable me.mivalix.palao_android.data.Topic Topic) {
        this.mTopic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topic);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the base is built with a local field count of
        // 0, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setTopic that runs during this
        // pass sets a fresh bit and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.Topic mTopic = this.mTopic;
        java.lang.String topicCreateUserImageTopicCreatedUserIconUrl = null;
        java.lang.String topicTotalViewersTopicTotalViewers = null;
        java.lang.String topicImageTopicTopicImage = null;
        java.lang.String topicTitleTopicTitle = null;
        java.lang.String topicTimeTopicTime = null;
        int topicToHotVisibility = 0;

        // Either bit, a new topic or a full refresh, leads to the same full read, because 0x3
        // covers both.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null topic every string stays null and the visibility stays 0, which is
                // View.VISIBLE. The text views are then cleared and the hot badge is shown.
                if (mTopic != null) {
                    // read topic.toCreatedUserIconUrl()
                    topicCreateUserImageTopicCreatedUserIconUrl = mTopic.toCreatedUserIconUrl();
                    // read topic.toTotalViewers()
                    topicTotalViewersTopicTotalViewers = mTopic.toTotalViewers();
                    // read topic.toTopicImage()
                    topicImageTopicTopicImage = mTopic.toTopicImage();
                    // read topic.getTitle()
                    topicTitleTopicTitle = mTopic.getTitle();
                    // read topic.toTime()
                    topicTimeTopicTime = mTopic.toTime();
                    // read topic.toHotVisibility()
                    topicToHotVisibility = mTopic.toHotVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, topicTotalViewersTopicTotalViewers);
                // The image views go through CustomBinder's URL helpers, which also receive null
                // when no topic is set.
                me.mivalix.palao_android.CustomBinder.roundImageUrl(this.topicCreateUserImage, topicCreateUserImageTopicCreatedUserIconUrl);
                this.topicHot.setVisibility(topicToHotVisibility);
                me.mivalix.palao_android.CustomBinder.imageUrl(this.topicImage, topicImageTopicTopicImage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicTime, topicTimeTopicTime);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicTitle, topicTitleTopicTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): topic
        flag 1 (0x2L): null
    flag mapping end*/
}

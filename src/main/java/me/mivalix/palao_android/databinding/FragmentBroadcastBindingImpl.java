/*
 * Binds a Broadcast to the broadcast screen. setBroadCast or setVariable stores it and sets dirty
 * bit 0x1, and invalidateAll sets bit 0x2; both then schedule a rebind. executeBindings reads the
 * video counter, the first video title and a visibility value from the broadcast and writes them
 * to five views. The other mapped views are handed to the parent only as handles. The dirty flags
 * word is shared between the setters and the binding pass and is touched only under the object's
 * lock.
 */
package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.mivalix.palao_android.BR;
import me.mivalix.palao_android.R;

public class FragmentBroadcastBindingImpl extends FragmentBroadcastBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to a fixed slot from 6 to 20 in the bindings array, so these
        // views are found by id rather than by tag. The constructor's casts depend on these slot
        // numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131231527, 6);
        sViewsWithIds.put(2131231528, 7);
        sViewsWithIds.put(2131231513, 8);
        sViewsWithIds.put(2131231503, 9);
        sViewsWithIds.put(2131231504, 10);
        sViewsWithIds.put(2131231510, 11);
        sViewsWithIds.put(2131231502, 12);
        sViewsWithIds.put(2131231505, 13);
        sViewsWithIds.put(2131231506, 14);
        sViewsWithIds.put(2131231284, 15);
        sViewsWithIds.put(2131230820, 16);
        sViewsWithIds.put(2131230821, 17);
        sViewsWithIds.put(R.id.postBroadCastComment, 18);
        sViewsWithIds.put(2131231238, 19);
        sViewsWithIds.put(2131231237, 20);
    }
    /**
     * The root LinearLayout from slot 0; the parent has no public field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bit 0x1 marks a new broadcast and bit 0x2 a full refresh. The constructor's invalidateAll
     * replaces this all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBroadcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 21 slots: slots 0 to 5 are filled from binding tags and slots 6 to 20 from the
        // id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentBroadcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The leading 0 means no observed local fields. Of the slots passed here, 1 to 5 are the
        // views written by executeBindings.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.EditText) bindings[19]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[3]
            , (com.jcminarro.roundkornerlayout.RoundKornerLinearLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[7]
            );
        // Only slots 0 to 5 were located through binding tags, so only those tags are cleared; the
        // views mapped by id keep their own tags.
        this.broadcastVideoCounter.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noBroadCastImage.setTag(null);
        this.noBroadCastText.setTag(null);
        this.requestVideoButtonOfVideoTitleLayout.setTag(null);
        this.videoTitle.setTag(null);
        // Stores this binding on the root view, so a later bind on that view returns it.
        setRootTag(root);
        // Schedules the first pass, so that even with no broadcast set the views receive the null
        // defaults.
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
        // Only the broadCast id is accepted. Any other id returns false, and a value that is not a
        // Broadcast fails on the cast.
        if (BR.broadCast == variableId) {
            setBroadCast((me.mivalix.palao_android.data.Broadcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBroadCast(@Nullable me.mivalix.palao_android.data.Broadcast BroadCast) {
        this.mBroadCast = BroadCast;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of broadCast and then schedules executeBindings rather than binding
        // at once.
        notifyPropertyChanged(BR.broadCast);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setBroadCast made during this
            // pass queues another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.mivalix.palao_android.data.Broadcast broadCast = mBroadCast;
        java.lang.String broadCastToVideoCounter = null;
        int broadCastExistsVideoVisibility = 0;
        java.lang.String broadCastToFirstVideoTitle = null;

        // Either the data bit or the full-refresh bit causes a complete reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null broadcast, the counter and title get null text and visibility stays
                // 0, which is View.VISIBLE. The no-broadcast image, its text and the request
                // button are then shown.
                if (broadCast != null) {
                    // read broadCast.toVideoCounter()
                    broadCastToVideoCounter = broadCast.toVideoCounter();
                    // read broadCast.existsVideoVisibility()
                    broadCastExistsVideoVisibility = broadCast.existsVideoVisibility();
                    // read broadCast.toFirstVideoTitle()
                    broadCastToFirstVideoTitle = broadCast.toFirstVideoTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.broadcastVideoCounter, broadCastToVideoCounter);
            // One visibility value is applied to the no-broadcast image, its text and the request
            // button in the title layout, so this pass shows or hides all three together.
            this.noBroadCastImage.setVisibility(broadCastExistsVideoVisibility);
            this.noBroadCastText.setVisibility(broadCastExistsVideoVisibility);
            this.requestVideoButtonOfVideoTitleLayout.setVisibility(broadCastExistsVideoVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle, broadCastToFirstVideoTitle);
        }
    }
}

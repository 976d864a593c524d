/*
 * Shows the users chosen for a mention, one mention_user row each with a cancel button, and hands
 * a user to a callback when its cancel button is tapped. The primary constructor takes that
 * callback directly. The two secondary constructors wrap the chat fragment's or the comment
 * fragment's listener interface in such a callback, so one adapter class serves both screens. On
 * bind, the user goes into the binding and is also stored as a tag on the cancel button. The
 * shared click listener reads that tag and passes the user on.
 */
package me.mivalix.palao_android.ui.main.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.ui.main.comment.CommentFragment

/**
 * [RecyclerView.Adapter] that can display a [User]. It serves the mention strips of both the chat
 * and the comment screens.
 */
class ChatMentionUserRecyclerViewAdapter(
    private var mValues: List<User>,
    private val mOnClickCancel: (User) -> Unit
) : RecyclerView.Adapter<ChatMentionUserRecyclerViewAdapter.ViewHolder>() {

    /**
     * With a null listener the callback does nothing, so cancel taps are dropped without error.
     */
    constructor(values: List<User>, listener: ChatFragment.OnListFragmentInteractionListener?) :
            this(values, { user -> listener?.onClickListChatMentionUserInteraction(user) })

    /**
     * Same adaptation as above, but it routes to the comment fragment's mention callback instead
     * of the chat one.
     */
    constructor(values: List<User>, listener: CommentFragment.OnListFragmentInteractionListener?) :
            this(values, { user -> listener?.onClickListMentionUserInteraction(user) })

    private val mOnClickListener: View.OnClickListener

    init {

        // It reads the user from the tapped view's tag under that view's own id, which works only
        // for the cancel button tagged in onBindViewHolder.
        mOnClickListener = View.OnClickListener { v ->
            val item = v.getTag(v.id) as User
            // Notify the listener that an item has been selected.
            mOnClickCancel(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mention_user, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // Data binding variable id of the user
        holder.mBinding.setVariable(BR.mentionUser, item)
        holder.mBinding.executePendingBindings()

        // Only the cancel button gets the tag and the listener; the rest of the row does not react
        // to taps in this adapter.
        with(holder.mView.findViewById<ImageView>(R.id.mentionUserCancelButton)) {
            setTag(holder.mView.findViewById<ImageView>(R.id.mentionUserCancelButton).id, item)
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * Requires mention_user to be a data-binding layout, or the !! throws when a holder is
         * created.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

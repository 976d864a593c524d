/*
 * Lists commented_user rows for a fixed set of users and forwards a tapped row's user to the
 * comment fragment's listener. Each bind sets the user as the row's data-binding variable and tags
 * the row view with that user under the view's own id. A single click listener shared by all rows
 * recovers the user from the tapped view's tag. Nothing in this class swaps mValues once
 * constructed.
 */
package me.mivalix.palao_android.ui.main.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.User

/**
 * [RecyclerView.Adapter] that can display a [User].
 */
class CommentedUserRecyclerViewAdapter(
    private var mValues: List<User>,
    private val mListener: CommentFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<CommentedUserRecyclerViewAdapter.ViewHolder>() {

    /**
     * Shared by all rows; it knows which user was tapped only through the tag set during binding.
     */
    private val mOnClickListener: View.OnClickListener

    init {

        // The key v.id must match the key used in onBindViewHolder, which it does because both use
        // the row view's own id.
        mOnClickListener = View.OnClickListener { v ->
            val item = v.getTag(v.id) as User
            // Notify the listener that an item has been selected.
            mListener?.onClickListCommentedUserInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.commented_user, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // Data binding variable id of the user
        holder.mBinding.setVariable(BR.commentedUser, item)
        // Forces the binding now so a reused row shows its new user immediately.
        holder.mBinding.executePendingBindings()

        with(holder.mView) {
            setTag(holder.mView.id, item)
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * Holder creation throws through !! if commented_user has no data-binding layout.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

/*
 * Shows broadcast comments in a RecyclerView, inflating one layout per row and handing each row's
 * comment to its data binding. Every position reports view type 0, so onBindViewHolder always sets
 * the binding variable. The adapter holds the list it is given rather than a copy, so add also
 * changes the caller's list.
 */
package me.mivalix.palao_android.ui.main.broadcast

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.BroadcastComment

class BroadcastCommentRecyclerViewAdapter (private var mValues: ArrayList<BroadcastComment>): RecyclerView.Adapter<BroadcastCommentRecyclerViewAdapter.ViewHolder>() {

    private val mContext = ApplicationController.applicationContext()

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        // bind may give null, and the !! then throws while the holder is being built.
        val mBinding: ViewDataBinding = DataBindingUtil.bind<ViewDataBinding>(mView)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.broadcast_comment, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BroadcastCommentRecyclerViewAdapter.ViewHolder, position: Int) {
        val comment: BroadcastComment = mValues[position]
        when (holder.itemViewType) {
            0 -> holder.mBinding.setVariable(BR.broadcastComment, comment)
        }

        // This applies the new variable at once instead of on the next frame, so a recycled row
        // never shows the previous comment.
        holder.mBinding.executePendingBindings()
    }

    override fun getItemCount(): Int = mValues.size

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    fun add(broadcastComment: BroadcastComment) {
        // New comments go to index 0, which the fragment's reversed list draws at the bottom.
        mValues.add(0, broadcastComment)
        // A full refresh is used because inserting at 0 shifts every existing index by one.
        this@BroadcastCommentRecyclerViewAdapter.notifyDataSetChanged()
    }

}

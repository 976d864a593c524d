/*
 * Shows a list of ImageComment items, each row inflated from the image_comment layout and filled
 * through data binding by setting its imageComment variable. Every position reports view type 0,
 * so each row takes the same binding path. The backing list can be grown at the front with add or
 * swapped out whole with load, and both redraw every row.
 */
package me.mivalix.palao_android.ui.main.imageComment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.ImageComment

class ImageCommentRecyclerViewAdapter
(private var mValues: ArrayList<ImageComment>) : RecyclerView.Adapter<ImageCommentRecyclerViewAdapter.ViewHolder>() {

    private val mContext: Context

    init {
        mContext = ApplicationController.applicationContext()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.image_comment, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageComment = mValues[position]

        when (holder.itemViewType) {
            // Type 0 is the only value getItemViewType returns, so this branch runs for every row.
            0 -> holder.mBinding.setVariable(BR.imageComment, imageComment)
        }
        // Applies the binding now instead of on the next frame, so a recycled holder does not
        // briefly show the previous item's data.
        holder.mBinding.executePendingBindings()

    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * bind returns null when the inflated view is not a data-binding layout, so the !! turns a
         * wrong layout into an exception when the holder is created.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }

    fun add(imageComment: ImageComment) {
        // Inserting at index 0 puts the newest comment first, and notifyDataSetChanged redraws
        // every row, not just the new one.
        mValues.add(0, imageComment)
        notifyDataSetChanged()
    }

    fun load(imageComments:ArrayList<ImageComment>) {
        // Keeps the caller's list object itself, so a later add also changes that list.
        mValues = imageComments
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {

        val view_type: Int

        view_type = 0

        return view_type
    }

}

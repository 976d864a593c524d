/*
 * Shows videos in a RecyclerView, one inflated video layout per row, with the Video handed to the
 * row's data binding. After binding, the row's videoLayout background is chosen from its position.
 * loadVideos swaps in a whole new list and redraws every row. The adapter never changes the list
 * it holds.
 */
package me.mivalix.palao_android.ui.main.broadcast

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Video

class VideoRecyclerViewAdapter(private var mValues: List<Video>): RecyclerView.Adapter<VideoRecyclerViewAdapter.ViewHolder>() {

    private val mContext = ApplicationController.applicationContext()

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mBinding: ViewDataBinding = DataBindingUtil.bind<ViewDataBinding>(mView)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.video, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoRecyclerViewAdapter.ViewHolder, position: Int) {
        val video: Video = mValues[position]
        // getItemViewType returns 0 for every position, so this branch always runs.
        when (holder.itemViewType) {
            0 -> holder.mBinding.setVariable(BR.video, video)
        }
        holder.mBinding.executePendingBindings()

        // Only the first video is given the palaoPurple background; a recycled row loses it.
        if(position==0){
            // Loading a color resource through getDrawable gives a drawable filled with that
            // color.
            holder.mView.findViewById<ConstraintLayout>(R.id.videoLayout).background =
                ApplicationController.applicationContext().getDrawable(R.color.palaoPurple)
        } else {
            holder.mView.findViewById<ConstraintLayout>(R.id.videoLayout).background = null
        }
    }

    override fun getItemCount(): Int = mValues.size

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The list reference is replaced, not copied, so the caller's later edits to it show up only
     * after the next notify.
     */
    fun loadVideos(videos: List<Video>) {
        mValues = videos
        notifyDataSetChanged()
    }

}

/*
 * Binds each Image into an R.layout.image cell through data binding and reports taps to the
 * fragment's listener. onBindViewHolder stores the album, image and position as tags on the cell.
 * One shared click listener reads them back, so no per-row state is needed. load replaces the list
 * wholesale and redraws every cell.
 */
package me.mivalix.palao_android.ui.main.album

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
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Image

/**
 * [RecyclerView.Adapter] that can display an [Image] and makes a call to the
 * specified [AlbumFragment.OnListFragmentInteractionListener].
 */
class ImageRecyclerViewAdapter(
    private var mValues: List<Image>,
    private var mAlbum: Album,
    private val mListener: AlbumFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<ImageRecyclerViewAdapter.ViewHolder>() {

    private val mContext: Context = ApplicationController.applicationContext()
    private val mOnClickListener: View.OnClickListener

    init {
        // Tag keys are built from the clicked view's id (id, id*2, id*3) and must match the keys
        // onBindViewHolder uses.
        mOnClickListener = View.OnClickListener { v ->
            val album = v.getTag(v.id) as Album
            val image = v.getTag(v.id*2) as Image
            val position = v.getTag(v.id*3) as Int
            mListener?.onListImageFragmentInteraction(album, image,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // getItemViewType always returns 0, so this branch runs for every row.
        if (holder.itemViewType == 0) {
            holder.mBinding.setVariable(BR.image, item)
        }
        // Applies the new image immediately rather than on the next frame, so a recycled cell does
        // not briefly show its previous item.
        holder.mBinding.executePendingBindings()
        with(holder.mView) {
            setTag(holder.mView.id, mAlbum)
            setTag(holder.mView.id*2, item)
            // The stored position is the one at bind time; after load every row is rebound, so it
            // is refreshed.
            setTag(holder.mView.id*3, position)
            setOnClickListener(mOnClickListener)
        }
   }

    override fun getItemCount(): Int = mValues.size

    fun load(images: List<Image>) {
        mValues = images
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =0

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        val mBinding: ViewDataBinding

        init {
            // Requires R.layout.image to be a data-binding layout whose binding declares the image
            // variable set in onBindViewHolder.
            mBinding = DataBindingUtil.bind<ViewDataBinding>(mView)!!
        }
    }
}

/*
 * Binds each album image to a data-binding row and routes taps on its four controls to the
 * fragment's listener. onBindViewHolder sets the image as the binding variable and tags each
 * control with the image and its row position. The four shared click listeners built in init read
 * those tags back and call the matching listener method. setFavoriteAlbumImage updates an image in
 * place and asks for that row to be rebound.
 */
package me.mivalix.palao_android.ui.main.albumImage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import kotlin.TypeCastException

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Image

class AlbumImageRecyclerViewAdapter(
    private var mValues: List<Image>,
    private val mListener: AlbumImageFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<AlbumImageRecyclerViewAdapter.ViewHolder>() {

    /**
     * Each listener is a single instance shared by every row; which image was tapped is known only
     * from the tags of the clicked view.
     */
    private val mOnClickAlbumImageViewListener: View.OnClickListener

    private val mOnClickAlbumImageFavoriteListener: View.OnClickListener

    private val mOnClickAlbumImageBalloonListener: View.OnClickListener

    private val mOnClickAlbumImageDownloadListener: View.OnClickListener

    init {

        // the image is tagged under the view id, its position under id * 2
        mOnClickAlbumImageViewListener = View.OnClickListener { v ->
            val item = (v.getTag(v.id) ?: throw TypeCastException("null cannot be cast to non-null type me.mivalix.palao_android.data.Image")) as Image
            // A view missing either tag throws here, so these listeners may only be attached to
            // views tagged in onBindViewHolder.
            val position = (v.getTag(v.id * 2) ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Int")) as Int
            // With no listener, the tags are still read but the tap is ignored.
            mListener?.onClickAlbumImageViewListener(item, position)
        }

        mOnClickAlbumImageFavoriteListener = View.OnClickListener { v ->
            val item = (v.getTag(v.id) ?: throw TypeCastException("null cannot be cast to non-null type me.mivalix.palao_android.data.Image")) as Image
            val position = (v.getTag(v.id * 2) ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Int")) as Int
            mListener?.onClickAlbumImageFavoriteListener(item, position)
        }

        mOnClickAlbumImageBalloonListener = View.OnClickListener { v ->
            val item = (v.getTag(v.id) ?: throw TypeCastException("null cannot be cast to non-null type me.mivalix.palao_android.data.Image")) as Image
            val position = (v.getTag(v.id * 2) ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Int")) as Int
            mListener?.onClickAlbumImageBalloonListener(item, position)
        }

        mOnClickAlbumImageDownloadListener = View.OnClickListener { v ->
            val item = (v.getTag(v.id) ?: throw TypeCastException("null cannot be cast to non-null type me.mivalix.palao_android.data.Image")) as Image
            val position = (v.getTag(v.id * 2) ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Int")) as Int
            mListener?.onClickAlbumImageDownloadListener(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.album_image, parent, false)
        return ViewHolder(view)
    }

    /**
     * Tags are rewritten on every bind, so a recycled view always reports the image and position
     * it currently shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.apply {
            when (holder.itemViewType) {
                // getItemViewType always returns TYPE_ITEM, so this branch runs for every row.
                TYPE_ITEM -> mBinding.setVariable(BR.albumImage, item)
            }
            // Applies the new variable immediately rather than at the next frame, so the row shows
            // this image as soon as it is bound.
            mBinding.executePendingBindings()
            mView.findViewById<ImageView>(R.id.albumImageView).let { fullImage ->
                with(fullImage) {
                    // The first tag key is the control's own id and the second is double that id,
                    // matching the keys the init listeners read.
                    setTag(mView.findViewById<ImageView>(R.id.albumImageView).id, item)
                    setTag(mView.findViewById<ImageView>(R.id.albumImageView).id * 2, position)
                    setOnClickListener(mOnClickAlbumImageViewListener)
                }
            }
            mView.findViewById<ImageView>(R.id.albumImageFavorite).let { albumFavorite ->
                with(albumFavorite) {
                    setTag(mView.findViewById<ImageView>(R.id.albumImageFavorite).id, item)
                    setTag(mView.findViewById<ImageView>(R.id.albumImageFavorite).id * 2, position)
                    setOnClickListener(mOnClickAlbumImageFavoriteListener)
                }
            }
            mView.findViewById<ImageView>(R.id.albumImageBalloon).let { albumBalloon ->
                with(albumBalloon) {
                    setTag(mView.findViewById<ImageView>(R.id.albumImageBalloon).id, item)
                    setTag(mView.findViewById<ImageView>(R.id.albumImageBalloon).id * 2, position)
                    setOnClickListener(mOnClickAlbumImageBalloonListener)
                }
            }
            mView.findViewById<ImageView>(R.id.albumImageDownload).let { albumDownload ->
                with(albumDownload) {
                    setTag(mView.findViewById<ImageView>(R.id.albumImageDownload).id, item)
                    setTag(mView.findViewById<ImageView>(R.id.albumImageDownload).id * 2, position)
                    setOnClickListener(mOnClickAlbumImageDownloadListener)
                }
            }
        }
    }

    override fun getItemCount(): Int = mValues.size

    override fun getItemViewType(position: Int): Int = TYPE_ITEM

    /**
     * Mutates the shared Image object, then rebinds the row so the layout shows the change. The
     * count moves on every call whatever is_favorite was before: starting from favorite_count 3,
     * two calls with true give 5.
     */
    fun setFavoriteAlbumImage(isFavorite: Boolean, position: Int) {
        mValues[position].let {
            it.is_favorite = isFavorite
            if (isFavorite) it.favorite_count++ else it.favorite_count--
        }
        // This causes onBindViewHolder to run again for that row, which reapplies the binding and
        // refreshes the tags.
        notifyItemChanged(position)
    }

    companion object {
        private const val TYPE_ITEM = 0
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * DataBindingUtil.bind returns null for a layout that is not a data-binding layout, and
         * that case throws here.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView) ?: throw NullPointerException()
    }
}

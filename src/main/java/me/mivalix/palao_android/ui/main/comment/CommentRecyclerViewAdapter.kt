/*
 * Renders a topic's comment thread in a RecyclerView with four row kinds picked from Comment.type.
 * These are text comments (0), image comments (1), section rows (2), and a header row for any
 * other type, which shows the Topic given to the constructor. Binding puts the comment or topic
 * into that layout's data-binding variable and tags clickable views with the comment. Shared
 * listeners then forward long presses and taps on content, user, or menu to the comment fragment's
 * listener. The list is changed only by swapping mValues in load, add, addItems, moved and remove,
 * each before its notify call, because RecyclerView reads size and items back from mValues after
 * being notified.
 */
package me.mivalix.palao_android.ui.main.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import me.mivalix.palao_android.DateFormatter
import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Comment
import me.mivalix.palao_android.data.Topic

class CommentRecyclerViewAdapter(
    private var mValues: List<Comment>,
    private val mTopic: Topic,
    private val mListener: CommentFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<CommentRecyclerViewAdapter.ViewHolder>() {

    private val mContext: Context

    private val mOnLongClickListener: View.OnLongClickListener

    private val mOnClickContentListener: View.OnClickListener

    private val mOnClickUserListener: View.OnClickListener

    private val mOnClickMenuListener: View.OnClickListener


    init {
        mContext = ApplicationController.applicationContext()

        // Attached to every row, including section and header rows, so the listener can receive a
        // comment of any type; returning true consumes the long press.
        mOnLongClickListener = View.OnLongClickListener { v ->
            val item = v.getTag(v.id) as Comment
            mListener?.onLongClickListCommentFragmentInteraction(item)
            true
        }

        mOnClickContentListener = View.OnClickListener { v ->
            val item = v.getTag(v.id) as Comment
            // A second tag, keyed by the view's id doubled, carries the whole row view so the
            // listener gets the row along with the comment; tagging uses the same doubling.
            val view = v.getTag(v.id.times(2)) as View
            mListener?.onClickListCommentContent(item, view)
        }

        mOnClickUserListener = View.OnClickListener { v ->
            val item = v.getTag(v.id) as Comment
            mListener?.onClickListCommentUser(item)
        }

        mOnClickMenuListener = View.OnClickListener { v ->
            val item = v.getTag(v.id) as Comment
            mListener?.onClickListCommentMenu(item)
        }
    }

    /**
     * For example, type 1 gives view type 1 (image layout), while type 7 or -1 both fall to 3 and
     * show the header.
     */
    override fun getItemViewType(position: Int): Int {
        // Comment types 0..2 have their own view types; anything else is the topic header
        return when (mValues[position].type) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.comment, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.comment_image, parent, false)
            2 -> LayoutInflater.from(parent.context)
                .inflate(R.layout.comment_section_time, parent, false)
            else -> LayoutInflater.from(parent.context)
                .inflate(R.layout.comment_header, parent, false)
        }
        return ViewHolder(view)
    }

    /**
     * Reads holder.itemViewType rather than the item's type, so binding always matches the layout
     * that was inflated.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // Data binding variable ids differ per layout
        when (holder.itemViewType) {
            0 -> holder.mBinding.setVariable(BR.commentText, item)
            1 -> holder.mBinding.setVariable(BR.commentImage, item)
            // Header rows bind the topic, not the list item, though the item is still tagged on
            // the row below for the long press.
            3 -> holder.mBinding.setVariable(BR.commentHeader, mTopic)
            2 -> holder.mBinding.setVariable(BR.commentSectionTime, item)
        }
        holder.mBinding.executePendingBindings()


        // The root view is tagged for every view type, giving the long-press listener its comment
        // even on section and header rows.
        with(holder.mView) {
            setTag(holder.mView.id, item)
            setOnLongClickListener(mOnLongClickListener)
        }

        // Only text and image rows get tap targets; section and header rows answer only to the
        // long press.
        when (holder.itemViewType) {
            0 -> {
                // Content taps carry both keys: the comment under the id and the row view under
                // the doubled id.
                with(holder.mView.findViewById<ConstraintLayout>(R.id.commentTextLayout)) {
                    setTag(holder.mView.findViewById<ConstraintLayout>(R.id.commentTextLayout).id, item)
                    setTag(holder.mView.findViewById<ConstraintLayout>(R.id.commentTextLayout).id.times(2), holder.mView)
                    setOnClickListener(mOnClickContentListener)
                }
                // Icon and name share the user listener, so tapping either reports the same
                // comment.
                with(holder.mView.findViewById<ImageView>(R.id.commentUserIcon)) {
                    setTag(holder.mView.findViewById<ImageView>(R.id.commentUserIcon).id, item)
                    setOnClickListener(mOnClickUserListener)
                }
                with(holder.mView.findViewById<TextView>(R.id.commentUserName)) {
                    setTag(holder.mView.findViewById<TextView>(R.id.commentUserName).id, item)
                    setOnClickListener(mOnClickUserListener)
                }
                with(holder.mView.findViewById<ImageButton>(R.id.commentMenu)) {
                    setTag(holder.mView.findViewById<ImageButton>(R.id.commentMenu).id, item)
                    setOnClickListener(mOnClickMenuListener)
                }

            }
            1 -> {
                with(holder.mView.findViewById<ImageView>(R.id.commentImageView)) {
                    setTag(holder.mView.findViewById<ImageView>(R.id.commentImageView).id, item)
                    setTag(holder.mView.findViewById<ImageView>(R.id.commentImageView).id.times(2), holder.mView)
                    setOnClickListener(mOnClickContentListener)
                }
                with(holder.mView.findViewById<ImageView>(R.id.commentImageUserIcon)) {
                    setTag(holder.mView.findViewById<ImageView>(R.id.commentImageUserIcon).id, item)
                    setOnClickListener(mOnClickUserListener)
                }
                with(holder.mView.findViewById<TextView>(R.id.commentImageUserName)) {
                    setTag(holder.mView.findViewById<TextView>(R.id.commentImageUserName).id, item)
                    setOnClickListener(mOnClickUserListener)
                }
                with(holder.mView.findViewById<ImageButton>(R.id.commentImageMenu)) {
                    setTag(holder.mView.findViewById<ImageButton>(R.id.commentImageMenu).id, item)
                    setOnClickListener(mOnClickMenuListener)
                }

            }
        }
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * Replaces the whole list and redraws every row, with no per-item animation.
     */
    fun load(comments: List<Comment>) {
        mValues = comments
        notifyDataSetChanged()
    }

    /**
     * Appends a page of comments, taking care at the seam with a section row. Both lists must be
     * non-empty, since last() and first() throw on empty lists. If the current last row is a
     * section row (2) and the page starts with a header (3), the page is simply appended.
     * Otherwise the two created_at values are run through DateFormatter and compared. If the last
     * row is a header (3) the list is only redrawn, and for any other last type nothing changes.
     */
    fun add(comments: List<Comment>) {
        when (mValues.last().type) {
            2 -> {
                if (comments.first().type == 3) {
                    mValues += comments
                } else {
                    if (DateFormatter.castDateToUtcDate(
                            DateFormatter.castUtcToDate(mValues.last().created_at)
                        ) ==
                        DateFormatter.castDateToUtcDate(
                            DateFormatter.castUtcToDate(comments.first().created_at)
                        )
                    ) {
                        // The copy lets the trailing section row be dropped without changing the
                        // list that mValues pointed to.
                        val list = ArrayList<Comment>()
                        list.addAll(mValues)
                        // Removes the old trailing section row so the section heading that opens
                        // the new page is not shown twice in a row.
                        list.removeAt(list.lastIndex)
                        mValues = list + comments
                    } else {
                        mValues += comments
                    }
                }
                notifyDataSetChanged()
            }
            3 -> {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Throws NoSuchElementException when the list is empty.
     */
    fun lastItem(): Comment {
        return mValues.last()
    }

    fun commentCount(): Int {
        // Counts rows whose type is 1 or less, so section rows (2) and header rows (3) are left
        // out of the count.
        return mValues.filter { it.type <= 1 }.count()
    }

    /**
     * RecyclerAdapterのアイテムを追加したときにmValueも更新しないとずれる。
     * */
    fun addItems(comments: ArrayList<Comment>) {
        // Captured before mValues is swapped; after the swap, this.itemCount reads the new size.
        val itemCount = itemCount
        mValues = comments
        // The bound old + (new − old) reduces to the new size, so each appended position is
        // announced. For example, old 10 and new 13 notifies 10, 11 and 12; a shorter list
        // notifies nothing.
        for (i in itemCount until itemCount.plus(this.itemCount.minus(itemCount))) {
            notifyItemInserted(i)
        }
    }

    fun moved(comments: ArrayList<Comment>, fromPos: Int, toPos: Int) {
        mValues = comments
        try {
            // Out-of-range positions are caught and ignored; mValues has already been replaced
            // either way.
            notifyItemMoved(fromPos, toPos)
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    fun remove(comments: ArrayList<Comment>, position: Int) {
        mValues = comments
        try {
            // As in moved, an IndexOutOfBoundsException here is swallowed after the new list is in
            // place.
            notifyItemRemoved(position)
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * All four layouts must be data-binding layouts for the !! to pass.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

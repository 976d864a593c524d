/*
 * Renders chat comments as three row kinds chosen from each comment's type: text, image, or time
 * section. Four listener objects are built once in init and shared by all rows. Each tagged view
 * carries its ChatComment under its own id, and a listener reads that tag back before calling the
 * optional interaction listener. The list can be replaced, appended to, or prefixed, or updated
 * with single move, remove or insert notifications.
 */
package me.mivalix.palao_android.ui.main.chat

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

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.ChatComment

/**
 * When mListener is null, clicks do nothing, though long clicks are still consumed.
 */
class ChatCommentRecyclerViewAdapter(
    private var mValues: ArrayList<ChatComment>,
    private val mChat: Chat,
    private val mListener: ChatFragment.OnListFragmentInteractionListener?): RecyclerView.Adapter<ChatCommentRecyclerViewAdapter.ViewHolder>() {

    private val mContext = ApplicationController.applicationContext()

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mBinding: ViewDataBinding = DataBindingUtil.bind<ViewDataBinding>(mView)!!
    }

    /**
     * These are shared by every row, so a listener must take its comment from the view's tags and
     * cannot capture it.
     */
    private val mOnLongClickListener: View.OnLongClickListener
    private val mOnClickContentListener: View.OnClickListener
    private val mOnClickUserListener: View.OnClickListener
    private val mOnClickMenuListener: View.OnClickListener

    init {

        mOnLongClickListener = object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {

                // The key is the clicked view's own id, matching setTag(id, chatComment) at bind
                // time. setTag(int, Object) needs an application resource id, so each tagged view,
                // the row roots included, needs an id in its layout.
                val chatComment = view.getTag(view.id) as ChatComment

                mListener?.onLongClickListChatCommentFragmentInteraction(chatComment)
                // Returning true consumes the long press, so no ordinary click follows it.
                return true
            }
        }

        mOnClickContentListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                val chatComment = view.getTag(view.id) as ChatComment
                // the whole item view is stored under id*2
                val v = view.getTag(view.id*2) as View

                mListener?.onClickListChatCommentContent(chatComment, v)
            }
        }

        mOnClickUserListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                val chatComment = view.getTag(view.id) as ChatComment

                mListener?.onClickListChatCommentUser(chatComment)
            }
        }

        mOnClickMenuListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                val chatComment = view.getTag(view.id) as ChatComment

                mListener?.onClickListChatCommentMenu(chatComment)
            }
        }

    }

    /**
     * For example, type 0 maps to 0, 1 maps to 1, and 5 or -1 maps to 2. onCreateViewHolder and
     * onBindViewHolder both rely on this mapping.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mValues[position].type) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when(viewType){
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_comment, parent, false)
                ViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_comment_image, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_comment_section_time, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ChatCommentRecyclerViewAdapter.ViewHolder, position: Int) {
        val chatComment: ChatComment = mValues[position]
        when (holder.itemViewType) {
            0 -> holder.mBinding.setVariable(BR.chatCommentText, chatComment)
            1 -> holder.mBinding.setVariable(BR.chatCommentImage, chatComment)
            2 -> holder.mBinding.setVariable(BR.chatCommentSectionTime, chatComment)
        }
        holder.mBinding.executePendingBindings()

        with (holder.mView) {
            // Here id is the row root's id, so the long-click listener reads the comment from the
            // root's tag.
            setTag(id, chatComment)
            setOnLongClickListener(this@ChatCommentRecyclerViewAdapter.mOnLongClickListener)
        }

        // Section-time rows (type 2) get no child click targets, only the root long click.
        when (holder.itemViewType) {
            0 -> {

                //内容 レイアウト
                with(holder.mView.findViewById<ConstraintLayout>(R.id.chatCommentTextLayout)) {
                    setTag(id, chatComment)
                    // The row root is stored next to the comment so the content listener can pass
                    // the whole row on.
                    setTag(id*2, holder.mView)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickContentListener)
                }

                //アイコン
                with(holder.mView.findViewById<ImageView>(R.id.chatCommentUserIcon)) {
                    // The icon and the name share one listener, so both report the same comment's
                    // user.
                    setTag(id, chatComment)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickUserListener)
                }

                //名前
                with(holder.mView.findViewById<TextView>(R.id.chatCommentUserName)) {
                    setTag(id, chatComment)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickUserListener)
                }

                //詳細メニュー
                with(holder.mView.findViewById<ImageButton>(R.id.chatCommentMenu)) {
                    setTag(id, chatComment)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickMenuListener)
                }

            }
            1 -> {

                with(holder.mView.findViewById<ImageView>(R.id.chatCommentImageView)) {
                    setTag(id, chatComment)
                    setTag(id*2, holder.mView)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickContentListener)
                }

                with(holder.mView.findViewById<ImageView>(R.id.chatCommentImageUserIcon)) {
                    setTag(id, chatComment)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickUserListener)
                }

                with(holder.mView.findViewById<TextView>(R.id.chatCommentImageUserName)) {
                    setTag(id, chatComment)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickUserListener)
                }

                with(holder.mView.findViewById<ImageButton>(R.id.chatCommentImageMenu)) {
                    setTag(id, chatComment)
                    setOnClickListener(this@ChatCommentRecyclerViewAdapter.mOnClickMenuListener)
                }
            }
        }
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * After this, add and addItem change the caller's list, because the reference is kept.
     */
    fun load(chatComments: ArrayList<ChatComment>) {
        mValues = chatComments
        this@ChatCommentRecyclerViewAdapter.notifyDataSetChanged()
    }

    fun add(chatComments: List<ChatComment>) {
        mValues.addAll(chatComments)
        this@ChatCommentRecyclerViewAdapter.notifyDataSetChanged()
    }

    /**
     * last() throws NoSuchElementException when the list is empty.
     */
    fun lastItem(): ChatComment = mValues.last()

    fun chatCommentCount(): Int = mValues.count()

    /**
     * Assumes the new list begins with the current items. Positions from the old size up to the
     * new size minus 1 are reported as inserts, so 10 old and 15 new items gives inserts at 10
     * through 14. A list that is no longer, or the same list already grown, sends no notification.
     */
    fun addItems(chatComments: ArrayList<ChatComment>) {

        val startposition: Int = this.getItemCount()
        mValues = chatComments

        for (i in 0 until this.getItemCount() - startposition)
            this.notifyItemInserted(startposition + i)
    }

    /**
     * Unlike add, which appends at the end, this puts the comment first.
     */
    fun addItem(chatComment: ChatComment) {
        mValues.add(0, chatComment)
        this@ChatCommentRecyclerViewAdapter.notifyDataSetChanged()
    }

    fun moved(chatComments: ArrayList<ChatComment>, fromPos: Int, toPos: Int) {
        mValues = chatComments
        try {
            // The caller must already have moved the item within chatComments. An
            // IndexOutOfBoundsException here is dropped, and no other notification is sent.
            this@ChatCommentRecyclerViewAdapter.notifyItemMoved(fromPos, toPos)
        } catch (e: IndexOutOfBoundsException) { }
    }

    fun remove(chatComments: ArrayList<ChatComment>, position: Int) {
        mValues = chatComments
        try {
            // As in moved, chatComments must already lack the item.
            this@ChatCommentRecyclerViewAdapter.notifyItemRemoved(position)
        } catch (e: IndexOutOfBoundsException) { }
    }


}

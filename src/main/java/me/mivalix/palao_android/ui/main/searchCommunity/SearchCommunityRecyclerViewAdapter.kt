/*
 * Binds each Community in a fixed list to an inflated community layout through data binding and
 * routes row clicks to the listener. A single shared click listener serves every row.
 * onBindViewHolder stores the row's Community in the view's tag, and the listener reads it back,
 * so a row's tag is always set before it can be clicked. Every position reports view type 0, so
 * every row takes the binding branch.
 */
package me.mivalix.palao_android.ui.main.searchCommunity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Community

/**
 * [RecyclerView.Adapter] that can display a [Community] and makes a call to the
 * specified [SearchCommunityFragment.OnListFragmentInteractionListener].
 *
 */
class SearchCommunityRecyclerViewAdapter(private val mValues: List<Community>, private val mListener: SearchCommunityFragment.OnListFragmentInteractionListener?)
    : RecyclerView.Adapter<SearchCommunityRecyclerViewAdapter.ViewHolder>() {

    /**
     * One instance shared by all rows; the row identity comes from the view's tag, not from a
     * captured position.
     */
    private val mOnClickListener: View.OnClickListener

    init {
        // The cast requires the tag to be a Community, which onBindViewHolder sets before
        // attaching this listener.
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Community
            // Notify the active callbacks interface (the activity, if the fragment is attached to
            // one) that an item has been selected.

            mListener?.onListSearchCommunityFragmentInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.community, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder.itemViewType == 0) {
            val item = mValues[position]
            // executePendingBindings applies the new item at once, so a recycled row does not keep
            // showing the previous community until the next frame.
            holder.mBinding.setVariable(BR.community, item)
            holder.mBinding.executePendingBindings()
            with(holder.mView) { tag = item; setOnClickListener(mOnClickListener) }
        }
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * A single view type means the type check in onBindViewHolder always passes.
     */
    override fun getItemViewType(position: Int): Int = 0

    inner class ViewHolder internal constructor(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * bind's result is asserted non-null, so the community layout must be a data binding
         * layout.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

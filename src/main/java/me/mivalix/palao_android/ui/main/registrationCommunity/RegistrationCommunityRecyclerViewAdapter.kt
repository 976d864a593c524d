/*
 * Adapts a header row plus one row per topic through data binding. Position 0 is view type 0,
 * which inflates the header layout bound to the community. Every other position is type 1, which
 * inflates the topic layout bound to the topic one place earlier in the list. Topic rows carry the
 * community as their view tag and share one click listener that forwards that tag to the
 * fragment's listener.
 */
package me.mivalix.palao_android.ui.main.registrationCommunity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Topic

/**
 * [RecyclerView.Adapter] that can display a [Topic] and makes a call to the
 * specified [RegistrationCommunityFragment.OnListFragmentInteractionListener].
 */
class RegistrationCommunityRecyclerViewAdapter(
    private val mValues: List<Topic>,
    private val mCommunity: Community,
    private val mListener: RegistrationCommunityFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<RegistrationCommunityRecyclerViewAdapter.ViewHolder>() {

    // Number of leading rows (the header) before the topics
    private var countPadding = 1
    private val mOnClickListener: View.OnClickListener

    init {
        // One listener instance is shared by all topic rows; it reads the Community that
        // onBindViewHolder stored in the clicked row's tag.
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Community
            mListener?.onListRegistrationCommunityFragmentInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.registration_community_header, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.topic, parent, false)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> holder.mBinding.setVariable(BR.community, mCommunity)
            1 -> {
                // Subtracting the header row maps adapter position 3 to mValues[2].
                val topic = mValues[position - countPadding]
                holder.mBinding.setVariable(BR.topic, topic)
            }
        }
        // Applies the bound values at once rather than on the next frame, so the row is laid out
        // with its data.
        holder.mBinding.executePendingBindings()
        if (holder.itemViewType == 1) {
            with(holder.mView) {
                tag = mCommunity
                setOnClickListener(mOnClickListener)
            }
        }

    }

    /**
     * The extra 1 is the header, the same offset countPadding removes; an empty topic list still
     * shows the header.
     */
    override fun getItemCount(): Int = mValues.size + 1


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

/*
 * Binds a fixed list of topics to data-binding rows inflated from R.layout.topic and forwards taps
 * to the fragment's listener. Each bind sets the topic as the row's binding variable and as its
 * view tag. One shared click listener reads the tag back to find the tapped topic.
 */
package me.mivalix.palao_android.ui.main.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Topic

/**
 * [RecyclerView.Adapter] that can display a [Topic] and makes a call to the
 * specified [UserCommentedTopicsFragment.OnListFragmentInteractionListener].
 */
class UserCommentedTopicsRecyclerViewAdapter(
    private val mValues: List<Topic>,
    private val mListener: UserCommentedTopicsFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<UserCommentedTopicsRecyclerViewAdapter.ViewHolder>() {

    /**
     * One instance serves every row. It relies on onBindViewHolder having stored the row's Topic
     * in the view tag, and it does nothing when no listener was given.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val item = v.tag as Topic

        mListener?.onListUserCommentedTopicsFragmentInteraction(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.topic, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]

        // data binding variable id of the topic
        holder.mBinding.setVariable(BR.topic, item)
        // Applies the binding now, so a recycled row shows its new topic in this layout pass
        // instead of on the next frame.
        holder.mBinding.executePendingBindings()

        with(holder.mView) {
            // The tag is refreshed on every bind, so a recycled row reports the topic it currently
            // shows.
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * bind returns null unless the layout is a data binding layout, so !! fails fast on a
         * plain layout.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

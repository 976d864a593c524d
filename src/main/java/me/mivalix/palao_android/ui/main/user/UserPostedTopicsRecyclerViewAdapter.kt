/*
 * Shows a list of Topic rows, each inflated from the topic layout and filled by data binding. All
 * rows share one click listener. Each bind stores the row's Topic in the view tag, and a click
 * reads the tag back and passes the Topic to the optional listener, so clicks do nothing when no
 * listener was given.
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
 * トピック一覧画面のRecyclerView用アダプタ
 *
 * @property mValues トピックデータのリスト
 * @property mListener リスナ
 */
class UserPostedTopicsRecyclerViewAdapter(
    private val mValues: List<Topic>,
    private val mListener: UserPostedTopicsFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<UserPostedTopicsRecyclerViewAdapter.ViewHolder>() {

    /**
     * Because every row shares this listener, it cannot capture an item. It depends on
     * onBindViewHolder having set the tag, and the cast fails on a view carrying no Topic.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        val item = v.tag as Topic
        mListener?.onListUserPostedTopicsFragmentInteraction(item)
    }

    /**
     * ViewHolder作成
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.topic, parent, false)
        return ViewHolder(view)
    }

    /**
     * ViewHolder に対しデータをバインド
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // 32: データバインディングのトピック変数
        holder.mBinding.setVariable(BR.topic, item)
        holder.mBinding.executePendingBindings()
        with(holder.mView) {
            // Rewritten on every bind, so a recycled row reports the Topic it shows now, not the
            // one it showed before.
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

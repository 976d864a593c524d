/*
 * Shows Community rows in a RecyclerView, inflating the community layout for each row and filling
 * it by data binding. Each bind installs a fresh click lambda that captures that position's
 * Community and hands it to the optional listener.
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
import me.mivalix.palao_android.data.Community

/**
 * 参加コミュニティ一覧のrecyclerviewのアダプター
 *
 * @property mValues コミュニティのリスト
 * @property listener リスナー
 */
class UserRegistrationCommunityRecyclerViewAdapter(
    private val mValues: List<Community>,
    private val listener: UserFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<UserRegistrationCommunityRecyclerViewAdapter.ViewHolder>() {

    /**
     * ViewHolder作成
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.community, parent, false)
        return ViewHolder(view)
    }

    /**
     * ViewHolder に対しデータをバインド
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // 28: データバインディングのコミュニティ変数
        holder.mBinding.setVariable(BR.community, item)
        // Applies the binding at once instead of on the next frame, so a recycled row is measured
        // with the new Community rather than with values left from its earlier use.
        holder.mBinding.executePendingBindings()
        with(holder.mView) {
            // Replaces any click listener left on this recycled view by an earlier bind.
            setOnClickListener {
                listener?.onListUserFragmentInteraction(item)
            }
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }

}

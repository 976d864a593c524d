/*
 * Binds a list of AdminNotification items to rows inflated from admin_notification through data
 * binding, and forwards row taps to the listener. A single click listener is built once and shared
 * by all rows. Each bind stores its item in the row view's tag, so a tap reads the item from the
 * tag rather than from its position. The list is only read, never changed.
 */
package me.mivalix.palao_android.ui.main.adminNotification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.AdminNotification

/**
 * [RecyclerView.Adapter] that can display a [AdminNotification] and makes a call to the
 * specified [AdminNotificationFragment.OnListFragmentInteractionListener].
 */
class AdminNotificationRecyclerViewAdapter(
        private val mValues: List<AdminNotification>,
        private val mListener: AdminNotificationFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<AdminNotificationRecyclerViewAdapter.ViewHolder>() {

    // 親のActivity,Fragmentから渡されたクリックリスナーのセットアップ
    private val mOnClickListener: View.OnClickListener

    init {

        // クリックリスナーの設定
        mOnClickListener = View.OnClickListener { view ->

            // タグからデータを取得する。親ActivityorFragmentにデータを通知する
            val item = view.tag as AdminNotification
            // When no listener was passed, the tap is ignored.
            mListener?.onClickListAdminNotificationFragmentInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.admin_notification, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mValues[position]

        // リストのデータをバインドする
        holder.mBinding.setVariable(BR.adminNotification, item)
        // executePendingBindings applies the new variable now rather than on the next frame, so a
        // recycled row does not briefly show its previous item.
        holder.mBinding.executePendingBindings()

        with(holder.mView) {
            // The tag is overwritten on every bind, so a recycled view always carries the item it
            // currently shows.
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }


    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        // レイアウトを自動設定するViewDataBinding
        val mBinding: ViewDataBinding;

        init {
            // bind returns null when the layout is not a data-binding layout, and the !! makes
            // that fail when the holder is created.
            mBinding = DataBindingUtil.bind(mView)!!
        }
    }
}
